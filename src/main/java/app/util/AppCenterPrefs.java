package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers that read and store boolean flags by key in the private preferences file named by
 * prefName. Each call looks the file up again from the given context.
 */
public class AppCenterPrefs {

    public static String prefName = "app_center";

    public static boolean getFlag(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getFlagOr(Context context, String key, boolean defVal) {
        return getPrefs(context).getBoolean(key, defVal);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void setFlag(Context context, String name, boolean value) {
        // commit writes synchronously before it returns.
        getPrefs(context).edit().putBoolean(name, value).commit();
    }
}
