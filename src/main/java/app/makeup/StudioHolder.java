/*
 * Holds a MakeupStudio reference behind the StudioCallback interface and adds no behaviour of its
 * own.
 */
package app.makeup;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class StudioHolder implements StudioCallback {
    public final MakeupStudio studio;

    public StudioHolder(MakeupStudio studio) {
        this.studio = studio;
    }
}
