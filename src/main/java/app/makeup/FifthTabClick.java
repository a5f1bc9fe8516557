/*
 * Click listener that asks the shared MakeupStudio to show category 5, passing -1 as the second
 * argument.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class FifthTabClick implements View.OnClickListener {
        public final MakeupStudio studio;

        public FifthTabClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.showCategory(5,-1);
        }
    }
