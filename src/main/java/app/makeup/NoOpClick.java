/*
 * Click listener that ignores every click; its constructor accepts a MakeupStudio but keeps
 * nothing.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

public class NoOpClick implements View.OnClickListener {
        public NoOpClick(MakeupStudio studio) {
        }

        @Override
        public void onClick(View view) {
        }
    }
