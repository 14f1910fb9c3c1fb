/*
 * Stores the Application in a static field, which the toast and string helpers read because they
 * have no Context of their own.
 */
package ralleria.poilk.lpoki;

import android.app.Application;
import android.content.Context;

public class PoilkApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
