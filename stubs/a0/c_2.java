/* Stand-in for the obfuscated AndroidX ColorStateListInflaterCompat (a0.c_2) that app/resources calls: n inflates a ColorStateList. */
package a0;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

public class c_2 {
    public static ColorStateList n(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws Exception {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
