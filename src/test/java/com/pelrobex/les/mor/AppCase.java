/*
 * Base for the app tests under Robolectric. Before each test it starts a local lender server and
 * points the HTTP layer at it. It then launches MainActivity as a recording subclass and waits for
 * the startup requests to finish. Tests use call to run one request and read exactly the view
 * calls it caused. settle bridges OkHttp's background threads and the paused main looper.
 */
package com.pelrobex.les.mor;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.pelrobex.les.mor.api.IndexApi;
import com.pelrobex.les.mor.api.ProfileApi;
import com.pelrobex.les.mor.model.UploadImageModel;
import com.weiyun.lib.net.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lender.LenderServer;
import okhttp3.Dispatcher;

/**
 * Starts the lender stand-in and the app's MainActivity, as the phone would, with every view call recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected LenderServer lender;
    protected Screen app;

    /**
     * Records each view call in order: before and failure as text, success as the result object.
     * Failure and success still call the parent, so the screen text and toasts appear.
     */
    public static class Screen extends MainActivity {
        public final List<Object> calls = new ArrayList<>();

        @Override
        public void loadBefore(int type) {
            calls.add("before " + type);
        }

        @Override
        public void loadSuccess(Object obj) {
            calls.add(obj);
            super.loadSuccess(obj);
        }

        @Override
        public void loadFailed(String msg) {
            calls.add("failed " + msg);
            super.loadFailed(msg);
        }

        @Override
        public void loadAfter() {
            calls.add("after");
        }
    }

    public static LenderServer startLender() throws Exception {
        LenderServer lender = new LenderServer();
        // HttpManager.url rewrites the scheme, host and port of every request to this address.
        System.setProperty("api.base.url", lender.url());
        // A fixed device id that activation sends; one test clears it to get a refusal.
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        return lender;
    }

    /** Waits until no request is in flight, then runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = HttpManager.getInstance().getOkHttpClient().dispatcher();
        // Up to 2000 rounds with a 5 ms sleep each, about ten seconds, before it gives up.
        for (int i = 0; i < 2000; i++) {
            // Idling first runs the callbacks already posted, so the count is read only after they
            // have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                // Runs what the finished calls posted since the last idle.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("requests still running");
    }

    @Before
    public void startApp() throws Exception {
        lender = startLender();
        // setup drives onCreate, which sends the four startup requests to the lender.
        app = Robolectric.buildActivity(Screen.class).setup().get();
        settle();
        // Startup records are dropped so each test sees only its own.
        app.calls.clear();
    }

    @After
    public void stopLender() {
        lender.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("sp", 0);
    }

    /** Runs a job with a fresh record and gives the view calls it ended in. */
    protected List<Object> call(Runnable job) throws InterruptedException {
        // The returned list is app.calls itself, so the next call clears it; read the results
        // before calling again.
        app.calls.clear();
        job.run();
        settle();
        return app.calls;
    }

    protected String login(String code) throws Exception {
        call(() -> new IndexApi(app, app).accountKitLogin(code));
        // The token stored under the token preference, or null when the login was refused.
        return prefs().getString("token", null);
    }

    protected String upload() throws Exception {
        File file = File.createTempFile("image", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 13, 10, 4});
        // If the upload fails, the first record is not an UploadImageModel and the cast throws.
        return ((UploadImageModel) call(() -> new ProfileApi(app, app).uploadImage(file)).get(0)).url;
    }
}
