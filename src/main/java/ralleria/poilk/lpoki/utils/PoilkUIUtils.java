/*
 * Reaches resources and the stored login token without needing an activity.
 */
package ralleria.poilk.lpoki.utils;

import android.content.Context;

import ralleria.poilk.lpoki.PoilkApplication;

public class PoilkUIUtils {
    public static String getString(int resId) {
        return PoilkApplication.context.getString(resId);
    }

    public static String getUserToken(Context context) {
        // Returns "" when no token is saved, which is the value loadData treats as logged out.
        return PoilkSharedPreferencesUtils.getString(context, "token", "");
    }
}
