/*
 * Click listener that asks the shared MakeupStudio to show category 4, passing -1 as the second
 * argument.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class FourthTabClick implements View.OnClickListener {
        public final MakeupStudio studio;

        public FourthTabClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.showCategory(4,-1);
        }
    }
