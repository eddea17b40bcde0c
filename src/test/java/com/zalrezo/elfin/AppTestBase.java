package com.zalrezo.elfin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.voiceads.IFLYNativeAd;
import com.zalrezo.elfin.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Runs the app as its manifest joins it, against a local server answering in the app's protocol:
 * each method answers with the Data set in {@link #answers}, or fails when none is set. The image
 * /img/ok.png loads; any other image is missing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * An answer that never comes while a test runs.
     */
    protected static final String NO_ANSWER = "no answer";

    /**
     * The dispatcher runs on the server's threads, so answers and requests are concurrent
     * collections.
     */
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected AppContext app;
    protected Intent lastIntent;

    @Before
    public void startServer() throws Exception {
        final byte[] png = png();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The leading '/' is dropped, so paths and keys read like "GetAdSwitch?site=1".
                String path = request.getPath().substring(1);
                requests.add(path);
                if (path.startsWith("img/")) {
                    // Only img/ok.png exists; any other image path answers 404.
                    return path.equals("img/ok.png") ? new MockResponse().setBody(new Buffer().write(png)) : new MockResponse().setResponseCode(404);
                }
                // A key with the exact query wins over the bare method name:
                // "GetAdvertisement?site=3" before "GetAdvertisement".
                String data = answers.getOrDefault(path, answers.get(path.split("\\?")[0]));
                // The connection stays open with no reply at all.
                if (NO_ANSWER.equals(data)) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                // Data is pasted in raw, so an answer must be a JSON literal; a string needs its
                // own quotes, as in "\"\"".
                return data == null ? new MockResponse().setBody("{\"Code\":\"1\",\"Message\":\"down\"}")
                        : new MockResponse().setBody("{\"Code\":\"0\",\"Data\":" + data + ",\"Message\":\"\"}");
            }
        });
        server.start();
        app = AppContext.getInstance();
        // by default the iFLY switch is off, no device is black-listed and the version check
        // fails, so that the switch is checked once
        app.mSharePre.edit().putString("server_url", server.url("/").toString()).commit();
        answers.put("GetAdSwitch", "{\"Status\":\"0\",\"IsShow\":false}");
        answers.put("GetBlackList", "\"\"");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // No iFLY ad is offered unless a test hands one over.
        IFLYNativeAd.giveAds();
    }

    @After
    public void stopServer() throws Exception {
        stopAll();
        server.shutdown();
    }

    /**
     * Ends every activity the test started, as the system would, and forgets the requests.
     */
    protected void stopAll() {
        for (ActivityController<?> controller : controllers) {
            // Only activities not yet destroyed are taken down.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        requests.clear();
        // The queue of started activities is drained, so a later started() sees only new starts.
        while (nextStarted() != null) {
        }
    }

    /**
     * Leaves the activity for another app and comes back to it.
     */
    protected void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // The full pause-to-resume round, as when another app covers the screen and is
                // closed.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /**
     * A 4×4 black PNG, made in memory, serves as every loadable image.
     */
    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    protected String img(String name) {
        return server.url("/img/" + name).toString();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, in 100 ms steps of its clock, until the condition holds.
     */
    protected void runUntil(BooleanSupplier condition) throws InterruptedException {
        // 600 steps of 100 ms give up after 60 s of looper time.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            run(100);
        }
        throw new AssertionError("not reached; requests: " + requests);
    }

    /**
     * Runs the main looper for the given time of its clock.
     */
    protected void run(long millis) throws InterruptedException {
        // Time goes in whole 100 ms steps, so run(150) runs 200 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real-time sleep lets the server and the app's background threads answer between
            // looper steps.
            Thread.sleep(10);
        }
    }

    /**
     * The next activity the app started, or null; it is kept as lastIntent.
     */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // lastIntent keeps the last non-null intent.
        lastIntent = next != null ? next : lastIntent;
        return next;
    }

    /**
     * Runs until the app starts an activity, and describes it.
     */
    protected String started() throws InterruptedException {
        runUntil(() -> nextStarted() != null);
        return describe(lastIntent);
    }

    /**
     * An activity of the app by its simple class name, any other by its action and data.
     */
    protected static String describe(Intent intent) {
        // The short class name is relative to the package, e.g. ".activity.AdActivity", which
        // becomes "AdActivity".
        return intent.getComponent() != null ? intent.getComponent().getShortClassName().replace(".activity.", "")
                : intent.getAction() + " " + intent.getData();
    }

    protected boolean requested(String request) {
        return count(request) > 0;
    }

    protected int count(String request) {
        int count = 0;
        for (String made : requests) {
            // A prefix match, so "GetAdSwitch" also counts "GetAdSwitch?site=1".
            count += made.startsWith(request) ? 1 : 0;
        }
        return count;
    }

    /**
     * Keeps the launch screen up: its open-screen ad request is not answered.
     */
    protected void stay() {
        answers.put("GetAdvertisement?site=3", NO_ANSWER);
    }

    protected SplashActivity splash() {
        return start(SplashActivity.class, new Intent());
    }

    /**
     * Values are not escaped; they must hold no quotes.
     */
    protected static String ad(String id, String url, String link, String linkType, String title) {
        return "[{\"Id\":\"" + id + "\",\"Url\":\"" + url + "\",\"Link\":\"" + link + "\",\"LinkType\":\"" + linkType
                + "\",\"AdvertisementTitle\":\"" + title + "\"}]";
    }

    protected static String game(String path, String type) {
        return "{\"Path\":\"" + path + "\",\"Type\":\"" + type + "\",\"Name\":\"Star\"}";
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }
}
