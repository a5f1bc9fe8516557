/*
 * Runs face landmark detection off the UI thread, then either prepares the editor for makeup or
 * offers a retry dialog. onPreExecute stops editor drawing and has the studio build its views.
 * doInBackground fills the studio's shared curvePoints array through the native detector and
 * passes it to the editor. onPostExecute schedules the studio's delayed check and applies the
 * first filter group's look. On success it turns drawing back on and builds smooth paths for two
 * six-point landmark groups. On failure it shows a dialog that cannot be cancelled.
 */
package app.makeup;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import app.util.AppHelper;

import java.util.ArrayList;

public class FaceDetectTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Shared with the rest of the studio; its curvePoints array is the buffer the detector writes
     * into and the source for every landmark read below.
     */
    public final MakeupStudio studio;
    /**
     * Starts as a generic message and is replaced only when no face is found; it is written in the
     * background and read later on the UI thread.
     */
    public String errorMessage;

    public FaceDetectTask(MakeupStudio studio) {
        super();
        this.errorMessage = "Error occurred! Please try again.";
        this.studio = studio;
    }

    @Override
    public Boolean doInBackground(final Void[] params) {
        Boolean succeeded;
        try {
            // The native call receives the array and its length, and a result above zero counts as
            // a detection; the code then reads the array as interleaved x,y pairs.
            if(NativeFunc.facialDetect(this.studio.curvePoints, this.studio.curvePoints.length) > 0) {
                this.studio.editorView.setFaceLandmarks(this.studio.curvePoints);
            }
            else {
                this.errorMessage = AppHelper.getResString(R.string.detect_no_faces);
                // No face found, like an exception, returns false and leads to the dialog.
                return Boolean.FALSE;
            }

            succeeded = Boolean.TRUE;
        }
        catch(Exception e) {
            e.printStackTrace();
            succeeded = Boolean.FALSE;
        }

        return succeeded;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.studio.scheduleDelayedCheck();
        // This runs before the result is checked, so the look is applied on failure as well as
        // success.
        this.studio.editorView.applyLook(0, EditorState.filterGroups.get(0), 0, true);
        if(result.booleanValue()) {
            // Undoes the setSkipDraw(true) from onPreExecute; on failure drawing stays suspended
            // while the dialog is up.
            this.studio.editorView.setSkipDraw(false);
            try {
                Bitmap photo = this.studio.editorView.photo;
                Canvas canvas = new Canvas(photo);

                Paint innerPaint = new Paint();
                innerPaint.setAntiAlias(true);
                innerPaint.setStrokeWidth(1.5f);
                innerPaint.setStyle(Paint.Style.STROKE);

                Paint outerPaint = new Paint();
                outerPaint.setAntiAlias(true);
                outerPaint.setDither(true);
                outerPaint.setStyle(Paint.Style.STROKE);

                float leupperx0 = this.studio.curvePoints[0 + 72];
                float leupperx5 = this.studio.curvePoints[6 + 72];
                float leuppery0 = this.studio.curvePoints[1 + 72];
                float leuppery5 = this.studio.curvePoints[7 + 72];

                outerPaint.setColor(Color.WHITE);
                float reupperx0 = this.studio.curvePoints[0 + 84];
                float reupperx5 = this.studio.curvePoints[6 + 84];
                float reuppery0 = this.studio.curvePoints[1 + 84];
                float reuppery5 = this.studio.curvePoints[7 + 84];

                outerPaint.setColor(Color.WHITE);
                // Each entry averages two neighbouring landmarks, for example the x values at
                // indices 74 and 76, which are points 37 and 38; values 100 and 110 give 105. The
                // array holds four such midpoints as x,y pairs.
                float[] uppers = new float[]{(this.studio.curvePoints[0 + 74] + this.studio.curvePoints[0 + 76]) / 2.0f, (this.studio.curvePoints[1 + 74] + this.studio.curvePoints[1 + 76]) / 2.0f, (this.studio.curvePoints[0 + 80] + this.studio.curvePoints[0 + 82]) / 2.0f, (this.studio.curvePoints[1 + 80] + this.studio.curvePoints[1 + 82]) / 2.0f, (this.studio.curvePoints[0 + 86] + this.studio.curvePoints[0 + 88]) / 2.0f, (this.studio.curvePoints[1 + 86] + this.studio.curvePoints[1 + 88]) / 2.0f, (this.studio.curvePoints[0 + 92] + this.studio.curvePoints[0 + 94]) / 2.0f, (this.studio.curvePoints[1 + 92] + this.studio.curvePoints[1 + 94]) / 2.0f};


                outerPaint.setColor(Color.WHITE);
                int i;
                for (i = 0; i < 4; ++i) {
                    float x = uppers[i * 2 + 0];
                    float y = uppers[i * 2 + 1];
                }


                // landmark points 36..41
                ArrayList<PointF> points = new ArrayList<>();
                // Point k has its x at index k*2 and its y at k*2+1, so k=36 reads indices 72 and
                // 73, and the list keeps the six points in order.
                for(int k = 36; k < 42; ++k){
                    float x = this.studio.curvePoints[0 + k*2];
                    float y = this.studio.curvePoints[1 + k*2];
                    PointF point = new PointF(x, y);
                    points.add(point);
                }
                // The second group gets a new list instead of a cleared one, so the list already
                // given to buildSmoothPath is not changed afterwards.
                this.studio.buildSmoothPath(points);

                // landmark points 42..47
                points = new ArrayList<>();
                // k=42 reads indices 84 and 85, and k=47 reads 94 and 95.
                for(int k = 42; k < 48; ++k){
                    float x = this.studio.curvePoints[0 + k*2];
                    float y = this.studio.curvePoints[1 + k*2];
                    PointF point = new PointF(x, y);
                    points.add(point);
                }
                this.studio.buildSmoothPath(points);


                // Requests a redraw so the editor shows the new state now that drawing is enabled.
                this.studio.editorView.invalidate();
            }
            catch(Exception e) {
                // Failures here are only logged; drawing has already been turned back on.
                e.printStackTrace();
            }
        }
        else {
            String message = this.errorMessage;
            Dialog dialog = new Dialog(studio, R.style.dialog_style);
            dialog.setContentView(R.layout.app_dialog);
            // Touching outside and pressing back are both disabled, so the user has to press one
            // of the visible buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView title = dialog.findViewById(R.id.tvTitle);
            title.setText(AppHelper.getResString(R.string.app_header));
            ImageView icon = dialog.findViewById(R.id.ivIcon);
            icon.setImageResource(R.mipmap.ic_launcher_foreground);
            TextView messageText = dialog.findViewById(R.id.tvMessage);
            messageText.setText(message);
            Button closeButton = dialog.findViewById(R.id.btClose);
            // The close button is hidden but still gets a dismiss listener.
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(new DialogDismissListener(studio, dialog));
            Button okBt = dialog.findViewById(R.id.btOK);
            okBt.setText("Re-Select");
            // The OK button becomes "Re-Select" and passes the dialog to DismissRefreshListener.
            okBt.setOnClickListener(new DismissRefreshListener(studio, dialog));
            Button homeBt = dialog.findViewById(R.id.btNo);
            homeBt.setText("Home");
            // The No button becomes "Home" and passes the dialog to DismissFinishListener.
            homeBt.setOnClickListener(new DismissFinishListener(studio, dialog));
            Button cancelBt = dialog.findViewById(R.id.btCancel);
            // With close and cancel hidden, only the Re-Select and Home buttons remain visible.
            cancelBt.setVisibility(View.GONE);
            dialog.show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Drawing is suspended before the background work starts, so the editor does not draw
        // while the landmarks are being filled in.
        this.studio.editorView.setSkipDraw(true);
        this.studio.setupViews();
    }
}
