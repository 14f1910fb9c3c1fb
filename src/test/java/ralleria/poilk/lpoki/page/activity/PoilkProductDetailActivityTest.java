package ralleria.poilk.lpoki.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.utils.PoilkSharedPreferencesUtils;

public class PoilkProductDetailActivityTest extends PoilkTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the detail page the way the home list does, with the id as a string and a fixed title
     * "T", and does not wait for the load.
     */
    static PoilkProductDetailActivity start(int id) {
        return Robolectric.buildActivity(PoilkProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PoilkProductDetailActivity.class).putExtra("productId", "" + id).putExtra("title", "T")).setup().get();
    }

    /**
     * Sets the reply for that product first, then waits until the name is shown.
     */
    PoilkProductDetailActivity open(int id) throws Exception {
        answers.put("/product/info", new MockResponse().setBody(product(id)));
        PoilkProductDetailActivity detail = start(id);
        await(() -> detail.productNameTV.length() > 0);
        return detail;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Expects product 1 to be monthly, product 2 daily with a fee, and product 3 to have a single
     * term.
     */
    @Test
    public void showsTheLoadedProduct() throws Exception {
        PoilkProductDetailActivity monthly = open(1);
        // The id reaches the server as the query parameter id.
        assertEquals("id=1", awaitSent("product/info", "").getRequestUrl().query());
        // The title comes from the Intent, not from the product.
        assertEquals("T", text(monthly.commonTitle));
        assertEquals("Dana Cepat", text(monthly.productNameTV));
        assertEquals("Cash for a few months", text(monthly.productDescriptionTV));
        // Product 1 has no service fee row.
        assertEquals(View.GONE, monthly.fuwuRL.getVisibility());
        assertEquals("Monthly rate 2%", text(monthly.llTV) + " " + text(monthly.lilvContentTV));
        assertEquals("Equal monthly instalments|KTP and a bank account|2% a month", text(monthly.needMaterialContentTV)
                + "|" + text(monthly.payMethodContentTV) + "|" + text(monthly.payRateContentTV));
        assertEquals("3,000,000-10,000,000", text(monthly.moneyAmountTV));
        // The amount slider spans the range and starts at its minimum.
        assertEquals(Arrays.asList(3000000, 10000000, 3000000),
                Arrays.asList(monthly.moneySeekBar.getMin(), monthly.moneySeekBar.getMax(), monthly.moneySeekBar.getProgress()));
        assertEquals("3-12 months", text(monthly.timeAmountTV));
        assertEquals(Arrays.asList(3, 12, 3),
                Arrays.asList(monthly.timeSeekBar.getMin(), monthly.timeSeekBar.getMax(), monthly.timeSeekBar.getProgress()));
        assertEquals("Per period", text(monthly.rightName));

        PoilkProductDetailActivity daily = open(2);
        assertEquals(View.VISIBLE, daily.fuwuRL.getVisibility());
        // Product 2 shows its fee; its amount is a single value, so the text has no range and the
        // slider sits on that value.
        assertEquals("IDR 50000", text(daily.fuwufeiContentTV));
        assertEquals("Daily rate 0.1%", text(daily.llTV) + " " + text(daily.lilvContentTV));
        assertEquals("1,000,000", text(daily.moneyAmountTV));
        assertEquals(1000000, daily.moneySeekBar.getProgress());
        assertEquals("14-30 days", text(daily.timeAmountTV));
        // A daily product labels the right-hand figure as total interest.
        assertEquals("Total interest", text(daily.rightName));

        PoilkProductDetailActivity fixedTerm = open(3);
        // Product 3 has one fixed term, shown without a range.
        assertEquals("6 months", text(fixedTerm.timeAmountTV));
        assertEquals(6, fixedTerm.timeSeekBar.getProgress());
    }

    @Test
    public void figuresFollowTheSliders() throws Exception {
        PoilkProductDetailActivity monthly = open(1);
        // Monthly: 3,000,000 over 3 months at 2% gives 1,000,000 principal plus 60,000 interest
        // per period, or 3,180,000 in all. Doubling the amount doubles both figures.
        assertEquals("IDR 1,060,000 IDR 3,180,000", text(monthly.monthPayNumTV) + " " + text(monthly.totalInterestTV));
        monthly.moneySeekBar.setProgress(6000000);
        assertEquals("IDR 2,120,000 IDR 6,360,000", text(monthly.monthPayNumTV) + " " + text(monthly.totalInterestTV));

        PoilkProductDetailActivity daily = open(2);
        // Daily: 1,000,000 at 0.1% for 14 days is 14,000 interest. The total adds the principal
        // and the 50,000 fee, giving 1,064,000; at 30 days the figures are 30,000 and 1,080,000.
        assertEquals("IDR 14,000 IDR 1,064,000", text(daily.monthPayNumTV) + " " + text(daily.totalInterestTV));
        daily.timeSeekBar.setProgress(30);
        assertEquals("IDR 30,000 IDR 1,080,000", text(daily.monthPayNumTV) + " " + text(daily.totalInterestTV));

        PoilkProductDetailActivity dayRateByMonth = open(3);
        // Per period is the total split over 6 months with the fraction dropped: 2,180,000 / 6 =
        // 363,333.33, shown as 363,333.
        assertEquals("IDR 363,333 IDR 2,180,000", text(dayRateByMonth.monthPayNumTV) + " " + text(dayRateByMonth.totalInterestTV));

        // Without monthDeadline, the per-period text stays empty and the total is the amount
        // alone.
        answers.put("/product/info", new MockResponse().setBody(product(1).replace("\"monthDeadline\": \"3-12\", ", "")));
        PoilkProductDetailActivity noTerm = start(1);
        await(() -> noTerm.totalInterestTV.length() > 0);
        assertEquals(" IDR 3,000,000", text(noTerm.monthPayNumTV) + " " + text(noTerm.totalInterestTV));
    }

    @Test
    public void applyRecordsAndRoutesByStatus() throws Exception {
        // The stored token is expected in the apply record body as well.
        PoilkSharedPreferencesUtils.saveString(app, "token", "t1");
        PoilkProductDetailActivity inApp = open(1);
        tap(inApp.goBorrowTV);
        String record = awaitSent("product/record", "").getBody().readUtf8();
        assertTrue(record, record.contains("lid=1") && record.contains("position=loandetail") && record.contains("token=t1"));
        Intent borrow = shadowOf(inApp).getNextStartedActivity();
        assertEquals(PoilkBorrowMoneyActivity.class.getName(), borrow.getComponent().getClassName());
        // Product 1 applies inside the app: its title, the apply address under BASE_URL, id "1",
        // tid "11" and urlstatus 1 are passed to the web page.
        assertEquals("Dana Cepat http://localhost:8080/apply/1 1 11 1", borrow.getStringExtra("title") + " " + borrow.getStringExtra("url")
                + " " + borrow.getStringExtra("id") + " " + borrow.getStringExtra("tid") + " " + borrow.getIntExtra("urlstatus", 0));

        for (int id = 2; id <= 3; id++) {
            // Registers a handler for the view Intent so that the outside link resolves.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "web";
            browser.activityInfo.name = "web.Browser";
            Uri url = Uri.parse("http://localhost:8080/apply/" + id);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, url), browser);
            PoilkProductDetailActivity outside = open(id);
            tap(outside.goBorrowTV);
            Intent view = shadowOf(outside).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getData());
            // Only product 2 closes the detail page after sending the user out; product 3 keeps it
            // open.
            assertEquals(id == 2, outside.isFinishing());
        }
    }

    @Test
    public void otherErrorCodesToastTheErrorMessage() throws Exception {
        // Codes other than 401 show the errorMsg from the body as a toast.
        answers.put("/product/info", new MockResponse().setResponseCode(404).setBody("{\"errorMsg\": \"Product not found\"}"));
        start(9);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backRecordsOnceAndCloses() throws Exception {
        PoilkProductDetailActivity detail = open(1);
        tap(detail.commonBackLayout);
        assertTrue(detail.isFinishing());
        // A second click on a page that is already finishing must not post the behavior again.
        detail.commonBackLayout.performClick();
        settle();
        assertEquals(1, sent("user/behavior", "behavior=jiedaixiangqingfanhui").size());
    }

    @Test
    public void webPagesShowTheirTitleAndUrlAndCloseOnBack() {
        // Both classes must behave the same way.
        for (Class<? extends PoilkH5Activity> type : Arrays.asList(PoilkH5Activity.class, PoilkBorrowMoneyActivity.class)) {
            PoilkH5Activity page = Robolectric.buildActivity(type,
                    new Intent(app, type).putExtra("title", "Apply").putExtra("url", "http://localhost/apply")).setup().get();
            assertEquals("Apply", text(page.commonTitle));
            // The WebView's last loaded URL is the url extra, unchanged.
            assertEquals("http://localhost/apply", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            tap(page.commonBackLayout);
            assertTrue(page.isFinishing());
        }
    }
}
