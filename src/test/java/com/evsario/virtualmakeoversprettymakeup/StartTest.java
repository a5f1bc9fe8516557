/*
 * Checks the launch path: with storage permissions granted, the splash loads adConfig, starts
 * AppMain and finishes itself. AppMain, built from that intent, must show six visible buttons that
 * each have a click listener. Its screen is then drawn to screens/home.png.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;


import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher's splash opens the home screen, which shows its buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashOpensHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, so that the splash does not stop to ask for storage access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(StartActivity.adConfig);
        // The splash's next activity is recorded, not started, so the home screen is built from
        // this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppMain home = Robolectric.buildActivity(AppMain.class, next).setup().get();
        // Runs work posted while the home screen set up, before its buttons are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.iv_rate, R.id.iv_share, R.id.iv_more, R.id.iv_policy, R.id.ivPhotoMakeup, R.id.ivGallery}) {
            View view = home.findViewById(id);
            assertNotNull(view);
            assertEquals(View.VISIBLE, view.getVisibility());
            // Checks only that a listener is set, not what it does.
            assertTrue(view.hasOnClickListeners());
        }
        System.out.println("home screen drawn to " + Screens.snap(home, "home"));
    }
}
