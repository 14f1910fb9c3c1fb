/*
 * Shows a short toast through the Application context, which PoilkApplication.onCreate must have
 * set first.
 */
package ralleria.poilk.lpoki.utils;

import android.widget.Toast;

import ralleria.poilk.lpoki.PoilkApplication;

public class PoilkToastUtil {
    public static void show(String message) {
        Toast.makeText(PoilkApplication.context, message, Toast.LENGTH_SHORT).show();
    }
}
