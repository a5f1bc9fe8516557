/*
 * Click handler that checks for an active network connection through FileSharer.appContext. When
 * online, it copies the EditText's text into studio.commentText, using the app_share_msg string
 * when the text is empty; when offline, it shows a toast. It only sets commentText and starts no
 * share itself.
 */
package app.makeup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.AppHelper;
import app.util.FileSharer;

public class ShareTextClick implements View.OnClickListener {
        public final MakeupStudio studio;
        public final EditText text;
        public ShareTextClick(MakeupStudio studio, EditText text) {
            this.studio = studio;
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            // Starts false, so a failed connectivity lookup counts as offline and leads to the
            // toast.
            boolean networkConnected = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) FileSharer.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // With no active network the info is null, which is treated as not connected.
                    networkConnected = networkInfo != null ? networkInfo.isConnected() : false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (networkConnected) {
                try {
                    studio.commentText = this.text.getText().toString();
                    if(studio.commentText.length()<=0){
                        studio.commentText = AppHelper.getResString(R.string.app_share_msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else{
                // The toast uses the static MakeupStudio.instance as its context.
                Toast.makeText(MakeupStudio.instance,"No Internet connection!",Toast.LENGTH_SHORT).show();
            }
        }
    }
