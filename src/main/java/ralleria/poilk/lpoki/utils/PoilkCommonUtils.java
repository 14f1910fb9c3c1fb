/*
 * Debounces taps: a tap within 500 ms of the last accepted one reports true, and only accepted
 * taps move the shared timestamp.
 */
package ralleria.poilk.lpoki.utils;

import android.os.SystemClock;

public class PoilkCommonUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
