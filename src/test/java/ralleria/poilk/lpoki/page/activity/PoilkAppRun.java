/*
 * Walks the launch, home and detail screens in order, building each next activity from the Intent
 * the previous one started, and prints what the list and the detail page show.
 */
package ralleria.poilk.lpoki.page.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Runs the app as a user would against the stand-in server on port 8080 (see README); not part of the test run.
@RunWith(RobolectricTestRunner.class)
public class PoilkAppRun {
    @Test
    public void run() throws Exception {
        // Granted up front so the launch screen skips its permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PoilkLaunchActivity launch = Robolectric.setupActivity(PoilkLaunchActivity.class);
        // The launch screen opens home only after a three-second delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        PoilkMainActivity home = Robolectric.buildActivity(PoilkMainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        // Waits for the network reply to fill the list before reading it.
        PoilkTestBase.await(() -> home.productList.getCount() > 0);
        for (int i = 0; i < home.productList.getCount(); i++) {
            System.out.println("Home: " + home.productList.getItemAtPosition(i));
        }
        // Taps the first product; the detail page then needs its own load before its name is
        // filled.
        home.productList.performItemClick(null, 0, 0);
        PoilkProductDetailActivity detail = Robolectric.buildActivity(PoilkProductDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PoilkTestBase.await(() -> detail.productNameTV.length() > 0);
        System.out.println("Detail: " + detail.productNameTV.getText() + " - " + detail.productDescriptionTV.getText()
                + "\n  amount IDR " + detail.moneyAmountTV.getText() + ", term " + detail.timeAmountTV.getText()
                + ", " + detail.llTV.getText() + " " + detail.lilvContentTV.getText()
                + "\n  " + detail.rightName.getText() + ": " + detail.monthPayNumTV.getText() + ", total: " + detail.totalInterestTV.getText());
    }
}
