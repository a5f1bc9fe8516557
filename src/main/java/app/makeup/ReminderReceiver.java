/*
 * Posts a notification with the broadcast's alarm_message text. Tapping it opens AppMain, clearing
 * any activities above an existing AppMain and reusing that instance.
 */
package app.makeup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.AppMain;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // An intent without extras throws here, and the catch below prints the error, so no
            // notification is posted.
            String message = intent.getExtras().getString("alarm_message");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent appIntent = new Intent(context, AppMain.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Ongoing keeps the notification from being swiped away, while auto-cancel removes it
            // when it is tapped.
            Notification notification = new Notification.Builder(context)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setContentTitle("YouFace Makeup")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .build();
            // The fixed id 0 makes each reminder replace the previous one.
            notificationManager.notify(0, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
