/*
 * Reads and writes strings in one private SharedPreferences file shared by all callers.
 */
package ralleria.poilk.lpoki.utils;

import android.content.Context;

public class PoilkSharedPreferencesUtils {
    private static final String FILE_NAME = "uangtechconfig";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored by the time this returns.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
