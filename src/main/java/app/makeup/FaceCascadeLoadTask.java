/*
 * Prepares the files used by the native face code off the UI thread while a loading dialog is
 * shown. It first copies each asset named in main.venusList to the venusFiles entry at the same
 * index. It then copies frontalface.xml from the assets into a folder built from
 * AssetUtil.pathBuilder and the package name, if the file is not already there. Afterwards the
 * dialog is dismissed and that same folder is passed to NativeFunc as its cache folder.
 */
package app.makeup;

import android.os.AsyncTask;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.yubitu.android.YouFace.NativeFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.common.AssetUtil;

public class FaceCascadeLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final AppMain main;
    public final String path;
    public FaceCascadeLoadTask(AppMain main, String path) { this.main = main; this.path = path; }
    @Override public void onPreExecute() {
        super.onPreExecute();
        main.showLoadingDialog();
    }
    @Override public Boolean doInBackground(Void... params) {
        // venusFiles needs an entry for each asset name. The first copy failure returns false,
        // and onPostExecute still runs.
        for (int i = 0; i < main.venusList.size(); i++) {
            try {
                main.copyAssetToVenus(main.venusList.get(i), main.venusFiles[i]);
            } catch (Exception e) { e.printStackTrace(); return false; }
        }
        // Copy the face cascade from the assets once
        File file = new File(AssetUtil.pathBuilder("storage/emulated/0/Android/data/").append(main.getPackageName()).toString(),
                "frontalface.xml");
        if (!file.exists()) {
            try {
                InputStream in = main.getAssets().open("frontalface.xml");
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks and writes only the bytes actually read; read returns
                // -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            } catch (IOException e) {}
        }
        return true;
    }
    @Override public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (main.loadingDialog != null && main.loadingDialog.isShowing())
            main.loadingDialog.dismiss();
        // The path matches the cascade file's parent folder, and it is set whether the copies
        // succeeded or not.
        NativeFunc.setCacheFolder(AssetUtil.pathBuilder("storage/emulated/0/Android/data/").append(main.getPackageName()).toString());
    }
}
