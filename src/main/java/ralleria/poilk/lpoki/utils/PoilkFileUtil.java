/*
 * Empties the app's cache directory on logout while keeping the directory itself.
 */
package ralleria.poilk.lpoki.utils;

import android.content.Context;

import java.io.File;

public class PoilkFileUtil {
    public static void Logout(Context context) {
        delete(context.getCacheDir().listFiles());
    }

    /**
     * Children go first, because File.delete only removes a directory once it is empty; plain
     * files list as null and are skipped.
     */
    private static void delete(File[] files) {
        if (files != null) {
            for (File file : files) {
                delete(file.listFiles());
                file.delete();
            }
        }
    }
}
