/*
 * Stand-in for Dexter (com.karumi.dexter, not served here): check() builds the report from the
 * permissions the activity holds (checkSelfPermission) and hands it to the listener.
 */
package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;

/**
 * check only reads the current grants and never shows a request dialog or the rationale callback,
 * unlike real Dexter, which asks for denied permissions first.
 */
public final class Dexter {
    private final Activity activity;
    private String[] permissions = new String[0];
    private MultiplePermissionsListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        listener.onPermissionsChecked(new MultiplePermissionsReport(denied));
    }
}
