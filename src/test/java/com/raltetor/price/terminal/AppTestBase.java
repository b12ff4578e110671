package com.raltetor.price.terminal;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.raltetor.price.terminal.utils.HttpRequestUtils;
import com.raltetor.price.terminal.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's classes under Robolectric against the API stand-in on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("price.api.url", "http://127.0.0.1:" + server.getPort());
    }

    /**
     * Lets answers in flight arrive, then cancels the rest: none may reach the next test's screens.
     * The next test gets a new client, as connections of cancelled requests may stay taken in the old one's pool.
     */
    @After
    public void cancelRequests() throws Exception {
        settle();
        Field client = HttpRequestUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
        client.set(null, new AsyncHttpClient());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The view of the screen under test, where text, list and waitText look their ids up. */
    protected View view;

    protected String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected AdapterView<?> list(int id) {
        return view.findViewById(id);
    }

    protected void waitText(int id, String expected) {
        waitFor(expected, () -> expected.equals(text(id)));
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Runs the main looper for a while, so that answers in flight arrive. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in at the stand-in and stores token and user data as LoginActivity does. */
    protected static void loginAs(String mobile) throws Exception {
        String body = post("/api/v1/offer/token/login", "Mobile=" + mobile + "&Password=123456");
        String reObj = new JSONObject(body).getString("ReObj");
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(app());
        prefs.setUserData(reObj);
        prefs.setUserToken(new JSONObject(reObj).getJSONObject("Loginer").getString("Token"));
    }

    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
