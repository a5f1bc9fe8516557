/*
 * Parses a dash-separated share config of at least seven fields, resets the stored share counters
 * once the whole days since the last reset exceed the second field, loads fields five to seven
 * into shareCounts and saves the raw string.
 */
package app.util;

public class ShareConfig {

    public static ShareConfig instance;

    /**
     * Parallel to shareCounts: index i names the preference cleared for counter i on a reset.
     */
    public static String[] shareKeys = {"Shared_Makeup", "Shared_Cosplay", "Shared_Effect"};
    public static int[] shareCounts = {0, 0, 0};

    public static void parseShareConfig(String rawConfig){
        try{
            String[] params = rawConfig.split("-");
            if(params == null || params.length < 7){
                return;
            }

            String debugStr = "Share cfg: ";
            for(int i=0; i<params.length; i++){
                debugStr += String.format("m%d = %s, ", i, params[i]);
            }

            AppHelper.parseIntSafe(params[0]);

            // 刷新
            int elapsedDays = 0;
            try{
                long lastUpdateTime = PrefsHelper.getLongPref("AppShare_ResetTime", 0L);
                if(lastUpdateTime > 0){
                    // Whole days, truncated, e.g. 3.5 days gives 3; stays 0 when no reset time is
                    // stored.
                    elapsedDays = (int)((System.currentTimeMillis() - lastUpdateTime) / 86400000L);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            // With params[1] "2", three elapsed days clear every counter and restart the clock.
            if(elapsedDays > AppHelper.parseIntSafe(params[1])){
                for(int i=0; i<shareCounts.length; i++) {
                    PrefsHelper.putIntPref(shareKeys[i], 0);
                }
                PrefsHelper.putLongPref("AppShare_ResetTime", System.currentTimeMillis());
            }

            AppHelper.parseIntSafe(params[2]);
            AppHelper.parseIntSafe(params[3]);

            shareCounts[0] = AppHelper.parseIntSafe(params[4]);
            shareCounts[1] = AppHelper.parseIntSafe(params[5]);
            shareCounts[2] = AppHelper.parseIntSafe(params[6]);
            // Prefs
            PrefsHelper.putStringPref("AppShare_Config", rawConfig);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
