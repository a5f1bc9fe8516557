/*
 * Static getters and setters for int, long and String values in the private SharedPreferences file
 * "AppPrefSave", reached through the static context. That context has to be set for any call to
 * reach the file. Every method catches exceptions and prints them instead of throwing. Reads
 * return the given default for a missing key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static PrefsHelper instance = null;
    public static Context context;

    public static int getIntPref(String name, int def) {
        try {
            return context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).getInt(name, def);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the result is 0, not def; getLongPref behaves the same way.
        return 0;
    }

    public static long getLongPref(String name, long def) {
        try {
            return context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).getLong(name, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getStringPref(String name) {
        String def = null;
        try {
            return context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).getString(name, def);


        } catch (Exception e) {
            e.printStackTrace();
            // An exception yields null, the same as a missing key.
            return def;
        }
    }

    public static void putIntPref(String name, int val) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).edit();

            edit.putInt(name, val);
            // commit writes synchronously before returning, and its success flag is dropped;
            // putLongPref and putStringPref do the same.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLongPref(String name, long val) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).edit();

            edit.putLong(name, val);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putStringPref(String name, String val) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("AppPrefSave",
                    Context.MODE_PRIVATE).edit();

            edit.putString(name, val);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
