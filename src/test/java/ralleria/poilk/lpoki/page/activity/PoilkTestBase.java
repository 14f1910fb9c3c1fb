/*
 * Base for Robolectric tests that point the app's BASE_URL at a fresh MockWebServer before each
 * test. The dispatcher records every request and answers by its path from the answers map. Unless
 * a test overrides an entry, /product/list gets "[]" and any other path gets "{}". A test can put
 * its own responses into answers before the app sends the request. The static helpers run the main
 * looper so that posted callbacks happen. sent and awaitSent look up recorded requests by path
 * prefix and body text.
 */
package ralleria.poilk.lpoki.page.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralleria.poilk.lpoki.config.PoilkConstantValue;
import ralleria.poilk.lpoki.utils.PoilkCommonUtils;

@RunWith(RobolectricTestRunner.class)
public abstract class PoilkTestBase {
    final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the encoded path without its query string; concurrent because dispatch runs on the
     * server's threads, not the test thread.
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so the test can stream over it while server threads keep adding requests.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // lastClickTime is a private static in PoilkCommonUtils, so its value carries over between
        // tests in the same JVM. Reflection resets it to 0 before each test.
        Field lastClickTime = PoilkCommonUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
        answers.put("/product/list", new MockResponse().setBody("[]"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setBody("{}"));
            }
        });
        server.start();
        PoilkConstantValue.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    static String product(int id) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/products/" + id + ".json")), StandardCharsets.UTF_8);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running queued main-looper work, so it waits
     * about 5 seconds at most. On timeout it returns without failing, so callers must check the
     * condition themselves.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    static void tap(View view) {
        // Advances the looper clock one second first, which runs delayed tasks due by then, and
        // only then clicks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    List<RecordedRequest> sent(String path, String part) {
        // The body is cloned because readUtf8 consumes the Buffer; without the clone, a second
        // call would see empty bodies. getPath includes any query string, so GET requests with
        // params still match by prefix.
        return requests.stream().filter(r -> r.getPath().startsWith("/" + path)
                && r.getBody().clone().readUtf8().contains(part)).collect(Collectors.toList());
    }

    RecordedRequest awaitSent(String path, String part) throws InterruptedException {
        await(() -> !sent(path, part).isEmpty());
        // If the wait timed out with no match, this get(0) throws IndexOutOfBoundsException.
        return sent(path, part).get(0);
    }
}
