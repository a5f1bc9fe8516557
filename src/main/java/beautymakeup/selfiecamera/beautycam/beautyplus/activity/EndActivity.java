/*
 * Exit screen: Exit schedules a one-time reminder broadcast a day ahead and closes the task's
 * activities, while Stay closes only this screen.
 */
package beautymakeup.selfiecamera.beautycam.beautyplus.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import app.makeup.ReminderReceiver;

/**
 * Exit screen. Exit sets the reminder (request code 12345 and ReminderReceiver, as
 * AppMain.cancelReminder cancels it) and closes the app; Stay returns home.
 */
public class EndActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);

        findViewById(R.id.btExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToFire = new Intent(EndActivity.this, ReminderReceiver.class);
                intentToFire.putExtra("alarm_message", "Your new look is waiting for you!");
                // Uses the same request code and receiver as the cancelling side, so both refer to
                // one PendingIntent. FLAG_UPDATE_CURRENT keeps an existing one and replaces its
                // message extra.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(EndActivity.this, 12345, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Fires at wall-clock now plus INTERVAL_DAY (24 hours). RTC_WAKEUP wakes the
                // device, and set replaces any alarm already scheduled with the same
                // PendingIntent.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
                // Finishes this activity and those below it in the task that share its affinity.
                finishAffinity();
            }
        });

        findViewById(R.id.btStay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
