/*
 * Covers the home list, the login page and the end of a session. Tapping a product passes its id
 * and name to the detail page. A missing token routes to login through the home screen's EventBus
 * handler. A 401 clears the token and the cache, then routes to login the same way.
 */
package ralleria.poilk.lpoki.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralleria.poilk.lpoki.R;
import ralleria.poilk.lpoki.utils.PoilkUIUtils;

public class PoilkMainActivityTest extends PoilkTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void listsProductNamesAndOpensTheTappedOne() throws Exception {
        // Two products in one array; their names must appear in reply order.
        answers.put("/product/list", new MockResponse().setBody("[" + product(1) + "," + product(2) + "]"));
        ActivityController<PoilkMainActivity> home = Robolectric.buildActivity(PoilkMainActivity.class).setup();
        await(() -> home.get().productList.getCount() > 0);
        assertEquals("Dana Cepat", home.get().productList.getItemAtPosition(0));
        assertEquals("Dana Kilat", home.get().productList.getItemAtPosition(1));
        // Position 1 is the second product, so the detail page gets productId "2".
        home.get().productList.performItemClick(null, 1, 1);
        Intent detail = shadowOf(home.get()).getNextStartedActivity();
        assertOpens(PoilkProductDetailActivity.class, detail);
        assertEquals("2 Dana Kilat", detail.getStringExtra("productId") + " " + detail.getStringExtra("title"));
        // Destroying home unregisters it from the process-wide EventBus, so later tests do not
        // reach it.
        home.destroy();
    }

    @Test
    public void applyWithoutTokenOpensLoginThroughHome() throws Exception {
        // Home is set up first because only it reacts to the goLogin event.
        ActivityController<PoilkMainActivity> home = Robolectric.buildActivity(PoilkMainActivity.class).setup();
        answers.put("/product/info", new MockResponse().setBody(product(1)));
        PoilkProductDetailActivity detail = PoilkProductDetailActivityTest.start(1);
        await(() -> detail.productNameTV.length() > 0);
        tap(detail.goBorrowTV);
        assertOpens(PoilkLoginActivity.class, shadowOf(home.get()).getNextStartedActivity());
        // Without a token, no apply record is sent.
        assertTrue(sent("product/record", "").isEmpty());
        home.destroy();
    }

    @Test
    public void emptyPhoneIsToldAndNothingIsSent() throws Exception {
        PoilkLoginActivity login = Robolectric.setupActivity(PoilkLoginActivity.class);
        tap(login.findViewById(R.id.loginBtn));
        assertEquals(app.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        // Lets any stray request arrive before checking that none was sent.
        settle();
        assertTrue(sent("user/login", "").isEmpty());
    }

    @Test
    public void loginTokenIsSentUntilA401EndsTheSession() throws Exception {
        ActivityController<PoilkMainActivity> home = Robolectric.buildActivity(PoilkMainActivity.class).setup();
        // The login body "tok" is stored as the token unchanged.
        answers.put("/user/login", new MockResponse().setBody("tok"));
        PoilkLoginActivity login = Robolectric.setupActivity(PoilkLoginActivity.class);
        login.phoneET.setText("0812");
        tap(login.findViewById(R.id.loginBtn));
        await(login::isFinishing);
        assertEquals("phone=0812", awaitSent("user/login", "").getBody().readUtf8());
        assertEquals("tok", PoilkUIUtils.getUserToken(app));

        // A file placed in the cache shows whether the 401 handling wipes the cache directory.
        File cached = new File(app.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        // On a 401 the page shows the overlogin string, not the errorMsg text from the body.
        answers.put("/product/info", new MockResponse().setResponseCode(401).setBody("{\"errorMsg\": \"expired\"}"));
        PoilkProductDetailActivity detail = PoilkProductDetailActivityTest.start(1);
        await(detail::isFinishing);
        // The failing request still carried the old token.
        assertEquals("tok", awaitSent("product/info", "").getHeader("token"));
        assertEquals(app.getString(R.string.overlogin), ShadowToast.getTextOfLatestToast());
        assertEquals("", PoilkUIUtils.getUserToken(app));
        assertFalse(cached.exists());
        assertOpens(PoilkLoginActivity.class, shadowOf(home.get()).getNextStartedActivity());
        home.destroy();
    }
}
