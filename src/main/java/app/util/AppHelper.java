/*
 * Static helpers that share state through public static fields, chiefly activity, which
 * getResString, isNetworkConnected, dpToPx and buildKey use for resources and system services.
 * loadProductConfig decrypts an embedded hex blob into a JSON object, then decrypts each value
 * with a second key, both keys built by buildKey from resource strings, and stores the results in
 * config. parseAppConfig splits a dash-separated string, keeps its third field in appCfgValue and
 * can persist the whole string through PrefsHelper. showLoading and dismissLoading manage one
 * shared dialog, and geometry and touch helpers round it out.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.common.AssetUtil;
import app.crypto.HexDecryptor;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

import org.json.JSONObject;

public class AppHelper {

    public static AppHelper instance;
    /**
     * Host activity used as the Context for resources and system services; while it is null,
     * getResString returns "App", isNetworkConnected returns false and dpToPx falls back to
     * displayMetrics.
     */
    public static Activity activity;
    /**
     * Read only by the fallback path of dpToPx, when the activity's metrics cannot be reached.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * Null until loadProductConfig runs; afterwards it maps each key to its decrypted string
     * value.
     */
    public static JSONObject config = null;

    /**
     * The one shared loading dialog; null when none has been created or after dismissLoading
     * clears it.
     */
    public static Dialog loadingDialog;

    /**
     * Stays "none" until parseAppConfig receives at least four fields, then holds the third field.
     */
    public static String appCfgValue = "none";

    /**
     * Matches by case-sensitive suffix of the absolute path, so "a.png" passes but "a.PNG" does
     * not; a directory whose name ends in ".jpg" also passes.
     */
    public static class ImageFileFilter implements FileFilter{
        @Override
        public boolean accept(File pathname) {
            String filepath = pathname.getAbsolutePath();
            return filepath.endsWith(".png") || filepath.endsWith(".jpg") || filepath.endsWith(".jpeg");
        }
    }

    /**
     * Only ever raises brightness for this window: the requested value (0..1) is applied only when
     * it exceeds the system setting; failures such as a missing setting are printed and ignored.
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        try{
            float lightLevel = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);// 系统默认屏幕亮度
            // The system setting is on a 0..255 scale; e.g. 128 gives 0.502, so asking for 0.8
            // overrides it while 0.4 leaves the window unchanged.
            float percent = lightLevel / 255f;
            if (percent < brightness){
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Degrees of the vector from (x1,y1) to (x2,y2), in the range -180..180 through atan2; e.g.
     * (0,0) to (0,1) gives 90, which points down on screen because y grows downward.
     */
    public static float angleBetweenPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Same formula and result as angleBetweenPoints.
     */
    public static float angleBetweenPointsAlt(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Euclidean distance; e.g. (0,0) to (3,4) gives 5.
     */
    public static float pointDistance(float x1, float y1, float x2, float y2){
        return (float) Math.sqrt(Math.pow(x2 - x1,2) + Math.pow(y2 - y1,2));
    }

    /**
     * Distance between pointer indexes 0 and 1, so the event must carry at least two pointers, as
     * during a pinch gesture.
     */
    public static float touchSpan(MotionEvent event){
        return (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
    }

    /**
     * Two-stage decryption: the hex blob is decrypted with buildKey(product id, 2) and parsed as
     * JSON, then each value is decrypted with buildKey(product id, 1) and stored under the same
     * key.
     */
    public static void loadProductConfig(){
        try{
            // Reset before decrypting, so a failure in the first stage leaves an empty object, and
            // a failure in the loop leaves only the keys decrypted so far.
            AppHelper.config = new JSONObject();
            JSONObject _raw = new JSONObject(HexDecryptor.decrypt("3B6BB2D9E67A23D287404ED8A429D0BAED79B1FD4896D1CF9A08AC6C0FE44AF0B01E302894F3B1691FAC340711848E3033B1518BD989C46F2311B93DD847C18CAB11D3AED3EEB184C5CF01D22A9752F6B5FE2A02CF59128736B2A4C0196835FFF6A7AA78B6DD4E66A975523A51B124F759AE50A33A40A8ABD30525ABFF60135C919C3238D8724F3EB5693E56EBBE04DF3D429956CE4EEDACE6A8BC0230793CC058B31F46FD0E99356CB3C320E05DB660957D37A19A2CCCD994CF15F60B5718225B804BD2054C04ED2473478A0BEBC589F296CB5896B7BE427149BD08214F1EE22031A3615AE7437FFE0A0BEEF8AFE2CF4AAEE147A6E2944EE0C75B1045A4CFDE29721B5453CAD6C0F232F86858951E2EAE21793A0078216A4F9212DDDA6FF339202948F4E740012A440DEDF6D3C0CB0684E1AEC6661411F46FF37992EDB9528F7D4544F3C099C14DD62747332C22B8C491363CFD7486E7739E4053E6880FF88E5611CA16EC7AAB8C693C7A04B86EA1D307EBF7F4F5640AAC31D6D7B4E14FA08AC90AF447A98C4A47BB5E1A41B24D80261E883F70DAD6CC2E9830D61637810A4165F7498A035DA4E34FB23DB685F91622753D553E251001BF35B6ED5F4BC6A81D3B01C01901A0695B140E27483FC663EF49F1993640956B191E768B4AFB44005113D29DD20EA132B9804B160BD6BA24B35117B81C4BF513229DB7B897EA54361F0E00467DD546C9E8553F67487C35B0ED27F6CF1A455699824D49AEE2DF84692CCFB0958CEE76086406A9A351C6ACADB0705A5173FEE41A6DCAAC7E207D96636F76C67B24916839AD4B3F3E10F84DF84133DFA2CAAA1AE41C774CCD4A8A83C8DCCA4282F54B78CEAE9CA1F5BBF622AFAD2E1BC1BC373B9504394407443974ADEA3CA0399036E9D081431A77D3854DFE161801D83EC6EACC8562C6DEDFC36293B868973314F24A2BA1E3DEDD4F8DBF0261D12387A4B81E942C572AE8C881591AA08C2076A886672634782EB139D72CA8DC48899731C786B357DBD2E4CD7368463C22C64581C27CC37771157F6A2A87975C233B6C2343C35738FA1A30F7821B891C3FBFFF6B28C80E4C10564CAFFAF29B1842584A306B694BA39BC06996E89CF8561D71F3EE24DF9B5D75E30EF5D6192F9B19D8FFAD8AB6A3DA86793E29D0D19FD711B47BB087DA70A7E3CC5E221510414E24ED847C300D6E8414D8B0815FD99D47B708B4DE43F6A8C1D673E8B193D65CC9EB0502E598EF76470F190993AEB9D621CA93A9BCCA60BC69691D1C900720D88056358618DEB8BCCE5A8327B00C4BCA2667EADB7C1E7474BA435F8911F0C89188978D10DD7884E22D9A8F9A7207A8BA3A47EEFBDA1992D09147FC339F581FD9087B76A6AD6E6730BA49D5DA4DF9414E582046705A075F1D860F2C2C64667D1DEFEE62F341EDDF0B8D9B1B4994C1028BA7F86BD8EEDD1CADC3C95ED05C4A65AA614628B031AAA15C09AB735B4790ED8FB6D7267D1B916881EB0859078AFCC4B1A8A3CD6010F5A4D8644B37A491DB964FCAC28D05A29C1F6FEAB1BE84F310C8B6D324F22FB5324B18A53E7F5E09B72148D38687F84E77A9AB4608133B13C594CB8C7A28F57C9C503D25851F59DF85727CF841AB13BC35A26B5D7E97C34A9282F741EEA570F10C0E4AA2B1898B99A91A51A4534A1B7E2147B198C299FFF053DB55F6D2623A64F7AF54FF4695433EA2398D013D0413B77D08C30ABEA2E5F252EB3289C77DBD0ABD9BCCB6D8933E5A8BE2143F8E10C5E26D634DC4F7E01564D2E9A3AA6ADD673F70BBD8D77B75145BD35678CDC01C7A3EB7556DF814AE1806193B74B06148D00AE6BAA8CDF83307DD29A34024CE5376798F788E196C1212E9D5B84B5AE2FBC94AC243B0483D2B8E3639258F02D0ECD6ACDDF37851248F824BABE98DB7A6CD1FFB73B27B60C656A4A50F95FBC17C059309129444FCE0622E261DBF0DB986CEFB33B430BACB1C2A4BD6F8C9AEC8E4713CA69A14D3A2BA9F2F2381E0D1616B43FA732068391A74E92A128C1A87C33E05B1F849A74F899DB8467F50048C22DF290B37179BFB6A135A5E1926951C047CF12D72BE6F885148494A143D4EFCF22E057EA3F7A467D2B5841743338825143A1491BED5F2964478B2D7F82D961E89FC20E398156B2E72B75F75B81576C756D8AF9340F588EBE274258C1213D08DEFA2B27E33D6C77E285F860BAA408E56E2B1E369714F5FE63EC7EA6FAFB6E4E41749E37759272600659FD18084D6E4C5AFE85C99D63BB25A33D8E3C61D26981F3EDF00422036EBB78C562806B5AB630CAFF5B8BB34F6F777DF60903E7866FD5723D029ADDACCB48EF8E2517EE1BD4D246EBFBA586B09C6E8482DDFC5BE13C2DA56FEFA1A1AABD276D497725F0A404369B23E83DC246E78B7F5CD7C7A8C44C7B902310AD743240201D2CEB6B7566108B901279A99C65634EA387D8FBF330C96A8A1A00213250A37BEC7821EBC4915C28A1D347B6212784B9E18DC5362FAED088B2970120E02EDB957CA9DC0D727C4DA3CF083F7C7C024FF114D6BFC73FF9FBEE5101598788E5C72F7B22E4A704755850206EE5CCB95D39F503C8EDC2126C40E8DB8E625F7CE295E7463E7788B535DB6569E831DF104425288544D550335116229D838E1BAA60B01A408FE8C6526D1B7478FEDB2EF56908FCCEA4BBCFB09711923A1584367473479662DD08FEAAF9723636B8E8A4E2E572817D3025939B775DA1450FE8455C27FDA3B8F0C121146D3E1C05D9AC3AF2B0C3F7ADB1DEE5AC0151257034E1825AF3025EC1CEB394F17C276A101A83801E79F77C82AA5A29D315DFF5A70EAEBEB79A3136777D23F33229DF37251C29A577A8FBD5AAD9FBA94A6FA28DE9952E303576F84952FB3F32033CF95064E07637172E40F7AF7E64F4DECEB0666F33B6F02B69C3344114A342226F544A38B84697D17B9068D81F5D5FED5F47E2A3233FCD5FFDCECEC938B697958A1BE2123768B1A66B692D50A6D8A5DF5F87772DA991F3A18C10974CFCC2762A538A9112C69AEC2EC5A1D1BD0A9F211DEC2FB0C9A061C508E66AA12020F72B2697EB4E8A196B179C6C315CA522C6F6399895548263C527E6A08A0AA9EC0A61DBBD72358D62E7ABB1FBB1EE27C3038E48FB7E61298E6A6B31D83681D9B42F1D7DF9D51014C1143760F7D993420063B73261907C4040AB5BB84DD2CB48FEBB7984B3FF35B80C4E9F1E9797BE56A7482635A89626C3B39C75D7E6DB9F3181FC1745F46DBFDB7A663BC27C832079578E23823D1C3D461F89C032F7AF12EF38757859EC9BC20F0F636352467528F857838DDD1E274FFF508E29BE79EA4201635BBF17FD24F76DC111F4C7166976FBA2BB0484904396162B1AACE2612C8B540C5D25D8436BB461B8AA5DAACCB02C858BACE6FFE6D0E22510964B10C550C7D86679C4DBCC5D551E9C5F84863559AE382634C192B07DBAE37617194C068EDDE885E2A573F98B6D4263F1365AE7A924CE20E9993C66ABE834CB6108248890780F75F3C2223EBEA7557F95614DFA67E3504D4FEE972E2091334B10DEC32C704CDA5EE972BACC7BD216E0071028542424EED7956DA67C8D95C50F4C777025C764CE1B611A8F860B2EF95D7A01A3B4F62ACDE778DB88F3FF6CDD1028618FC6BA2235C1E4FB887A6AD8D9174AEFA15B0F639D5A4E8BFC5C61B40E57D0F5C581877DF16C1CC888C65C14EBB0C1EDF66B683D8ADA53E41399F10F7B730D0318231210C6B5B0F3E1EEA88525A7B1E69EC1E7395913D71E79F6E79A28540D0D15F79D9E25D18C6125EF499E41596B883F76A4D6686B7ADE5C58E09A29C562EFDA9069E8FB9D0A401CA7507EA116E35CD4AF7BD0C96DFDDB8F9CA2C1552CDE94B219040B8F5584E8C65A12B4994C5EE26C91955E7C137130321931A7F8B73800A93BA353B47F98B794F602575D5AD8F3BACDF59CDA49A3F9CCA1FD20EA6406A0774B8124B409BC1E713026AF0929633A90F23CE595D232FA1EB93C18C6C3ABFA5AD58112899723437497712ACC95520A1DC0D62F6A37E497919CC84110258F70B0F208FC4F07827FBA30A0F5EBC4CE4CC6E2549D9F40A6D668E78300442ADDCBD117918C3938275ED632282666656F322D0C806D3182BD96393D0D35DB101F5BD620FAC6CC2A117E5612E2E9E503F581A69C0CC45BF50161766F6715F3D10D29008EBD0062D2FD01A34E8B82C614BECD2E85659F7FDCAF33180A141350AA348C8504192F7AFD42E424BBCE4EC90B6AC91FBBD0CB9B3D50457422EDA72A5DE359A8A0942CE1607F6924653223DE1F535F7FECF0CB37FDC275FE3E6668FE5AD8A438CFBC393070023883A8DC43EEC70A585E13D5D4A64D11B894E636144341C5C85E493C8932801543478E8CCF7AFD3443374E377B7737E9887736D3976A0073F9B667B4CF95E545545227BBB60ED60073475D6E4803E220669E5915AAE23D9275BFC229805966A5E52D4FA408F673D5F4313E68DB179E1FD354B4A7A1FBD7E49394E0C9FFF14C3D53BA556809731E7323E0CF95CCC6716CCAF31EB99EE27F640C9B34E4DC37A57B516B1B0DCB3EE87C980CB1B7AAC3B4E214892411DAF02E872DB26178099AE1AD6118172BFF2F9E10DA319E2970003EC7A79225EA004D1D754DEF1CC3CD6A06836152C07A0C4C95F9E9374C8B793B316A173C28DEBB9FB95ED6ADBD5D35D89C9D81C5C87E612A0D7ABAF1447CF714364F43CE9D86D4A9846571A2DC5B8703CE12FD3D80B4F0D27CEAF8B532E68A9F6825960ACE73B717D191D545C91FAA2DC90636EA0EE9905C8E67FB30EA610FCBBE19EC1A27A3FADE7C06875E6E39D7AAC1B3B49E6A61C04F9F59D68A5B46C44F275F42CC2484E7E574AEB97D893B560B77C7C237145663D4CB5688AA53934D7B8112A68EBDC4AF396961577EB5D9CFC9CD5C80ACA9B58E2277A750FFE9D976FDF2B494315F192DD041A820BDC2CA930040BDAD590DB1559C8455896FA2AC3B8579875669513F4B41F48AACB048FCB6A47911249BA90C2F02C2AEE7E7C8367C15E94AADCE03507749A7ACBE4AB1198E9B2D00279A66D96C45F34FBC7D39AEEA503C52D716DA57AFB383C08EFEB8F3E69E7F4D8571A06A6F17E785AFAA2C345B142974F7D849C762A8E7F52CA25EEB81F26292DA88AEB1121BBA225571BCE66C57199F5088DC575322A6C9CEA507ADC27D3DE00B340FF16B1A402ECA001D2FEDA2644AB0E034C6FC745487D60F895E54D6A5D1563BB3450FF07EFA31E45740CC5C4B1748B761F5DB46BE72B36A530D172E65745BCB98621AE442CB7575C5E46017DC4D1F545F015D59638867F16B30DB5351D859CDE01008D3CE88BDE53B699BCC85DDD7559A4E4CABF26EA133F9D31EEA2CFBAD77F3C163E6C1A8BE1AAFE39DF8D438D0D3FFE2E2D2C26799C9AF14698A23D3B9E4A8657AC8BE307461BB1C16BF266D2E405237ADDFE41A011B61AA54B9E23A3233CD528825BA28E55EC0C73977722BE6E0A90C68DE71E15FA5D9636784DA3D68B0F0E093826D3D49D83650D865F876E2905DBE2EAF86447672E3B3EA1CF976FE06485799D94C9D6FA417D7A1DF3E420B50BAB573028BC1AAFEBB5E00153A470EB3F3011A5BA2D299CCC5D6E8873C691B707F6FD31E9C1F7D91A2EE6B4415BC2C39FE077CB4F725F4C73493C1CFE971883AB3F8F514BEC1C7D8C7920B512E0E2F61E5F9036F692B2545F93AB79E962C6B3871D38263E65027196", AppHelper.buildKey(AppHelper.getResString(R.string.k_ProductID), 2)));
            Iterator ks = _raw.keys();
            while (ks.hasNext()){
                String key = ks.next().toString();
                String product_key = _raw.getString(key);
                AppHelper.config.put(key, HexDecryptor.decrypt(product_key, AppHelper.buildKey(AppHelper.getResString(R.string.k_ProductID), 1)));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * True only when the connectivity service exists, an active network is reported and it is
     * connected; any exception, including an unset activity, yields false.
     */
    public static boolean isNetworkConnected() {
        try{
            ConnectivityManager mConnectivityManager = (ConnectivityManager) AppHelper.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null){
                return false;
            }
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        catch (Exception ignored){

        }
        return false;
    }

    /**
     * Returns "App" when the lookup fails, e.g. activity is null or the id is unknown, so buildKey
     * may receive "App" instead of the real resource text.
     */
    public static String getResString(int id){
        try{
            return AppHelper.activity.getString(id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "App";
    }

    /**
     * Any unparsable input gives 0, e.g. null, "", "12a" or "2147483648", which cannot be told
     * apart from a literal "0".
     */
    public static int parseIntSafe(String str){
        try{
            return Integer.parseInt(str);
        }
        catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Scales by densityDpi / 160, e.g. 10 dp at 480 dpi gives 30 px; the cast truncates, so 10 dp
     * at 420 dpi gives 26.25 and then 26.
     */
    public static int dpToPx(float size){
        // Returned as 1 px when both the activity path and the displayMetrics fallback fail.
        float value = 1.0f;
        try{
            value = AppHelper.activity.getResources().getDisplayMetrics().densityDpi / 160f * size;
        }catch (Exception e){
            e.printStackTrace();
            try{
                value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, AppHelper.displayMetrics);
            }catch (Exception ex){

            }
        }
        return (int)value;
    }

    /**
     * Drops the reference so the next showLoading builds a new dialog; if dismiss throws, the
     * reference is kept.
     */
    public static void dismissLoading(){
        try{
            if(AppHelper.loadingDialog != null){
                AppHelper.loadingDialog.dismiss();
            }
            AppHelper.loadingDialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent calls cannot interleave their writes to appCfgValue and the saved
     * preference; null input is caught and changes nothing.
     */
    public static synchronized void parseAppConfig(String rawConfig, boolean save){
        try{
            String[] params = rawConfig.split("-");
            // Fewer than four fields returns with nothing changed; split drops trailing empty
            // strings, so "1-2-abc-" has only three fields and is ignored.
            if(params == null || params.length < 4){
                return;
            }

            String debugStr = "App cfg: ";
            for(int i=0; i<params.length; i++){
                debugStr += String.format("m%d = %s, ", i, params[i]);
            }

            parseIntSafe(params[0]);
            parseIntSafe(params[1]);
            // Fields are purely positional, so a value containing a dash shifts the later fields;
            // e.g. "1-2-abc-123" sets "abc".
            appCfgValue = params[2];
            String timeStr = params[3];
            try{
                Long.parseLong(timeStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The raw string is persisted under "AppCfg_Config" only after the length check
            // passes, so short strings are never saved.
            if(save){
                PrefsHelper.putStringPref("AppCfg_Config", rawConfig);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built only when none exists, so on later calls the given context is ignored
     * and the earlier dialog is dismissed, if showing, and shown again; it cannot be cancelled by
     * the user, so dismissLoading must close it.
     */
    public static void showLoading(Context context){
        try{
            if(AppHelper.loadingDialog != null && AppHelper.loadingDialog.isShowing()){
                AppHelper.loadingDialog.dismiss();
            }
            if(AppHelper.loadingDialog == null){
                AppHelper.loadingDialog = new Dialog(context, R.style.dialog_style);
                AppHelper.loadingDialog.setContentView(R.layout.loading_dialog);
                AppHelper.loadingDialog.setCancelable(false);
            }
            AppHelper.loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts from a resource string chosen by pattern 1, 2 or 3 (any other pattern starts empty).
     * Each origin char's index in the valid-char resource, modulo cmd length, picks a char of cmd,
     * and every occurrence of that char is replaced by the origin char. Every origin char must
     * appear in the valid chars and cmd must not be empty, or this throws.
     */
    public static String buildKey(String origin, int pattern){
        String valid = AppHelper.getResString(R.string.k_ValidChar);
        String cmd = "";
        if(pattern == 1){
            cmd = AppHelper.getResString(R.string.k_ExtraKey1);
        }
        if(pattern == 2){
            cmd = AppHelper.getResString(R.string.k_ExtraKey2);
        }
        if(pattern == 3){
            cmd = AppHelper.getResString(R.string.k_ExtraKey3);
        }

        for(int i=0; i < origin.length(); i++){
            char ch = origin.charAt(i);
            // Example: with valid "abc" and cmd "xyz", origin char 'b' has index 1, 1 % 3 = 1
            // picks 'y', and cmd becomes "xbz"; later chars see these substitutions.
            char r = cmd.charAt(valid.indexOf(ch) % cmd.length());
            cmd = cmd.replace(r, ch);
        }

        // Pattern 1 places cmd before origin in the combine call, while patterns 2 and 3 place
        // origin first.
        if(pattern == 1){
            cmd = AssetUtil.combine(cmd, origin);
        }
        if(pattern == 2){
            cmd = AssetUtil.combine(origin, cmd);
        }
        if(pattern == 3){
            cmd = AssetUtil.combine(origin, cmd);
        }
        return cmd;
    }

    /**
     * Expects min <= max; e.g. clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
     */
    public static float clamp(float value, float min, float max){
        if(value < min) return min;
        if(value > max) return max;
        return value;
    }

}
