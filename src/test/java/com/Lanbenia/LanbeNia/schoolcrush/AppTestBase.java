package com.Lanbenia.LanbeNia.schoolcrush;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app against the backend stand-in, started here on a free port and reached over HTTPS through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + backend.port());
        System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.PASSWORD);
        PostareActivity.ritorno = 0; // a new process starts with it
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Posts a form straight to the stand-in, as the app's requests do. */
    String call(String php, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/Android/v1/" + php).openConnection();
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds, as Volley delivers its answers there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Gives the app's requests time to be answered, where nothing should come of them. */
    static void settle() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static ActivityController<MainLoginActivity> launch() {
        return Robolectric.buildActivity(MainLoginActivity.class).setup();
    }

    /** Opens the activity that the app started first of those not opened yet, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String register(String user, String nameSurname, String school) throws Exception {
        return call("registerUser.php", "username", user, "password", "segreto", "name_surname", nameSurname, "scuola", school);
    }

    /** Logs in from the launcher as a user would, and opens home. */
    static ActivityController<HomeActivity> login(String user, String password) throws Exception {
        MainLoginActivity login = launch().get();
        type(login, R.id.inputUser, user);
        type(login, R.id.inputPass, password);
        click(login, R.id.buttonL);
        waitFor(login::isFinishing);
        return next();
    }

    /** Waits until the view's text holds every part, and gives that text. */
    static String waitForText(Activity activity, int id, String... parts) throws InterruptedException {
        waitFor(() -> {
            View view = activity.findViewById(id);
            return view != null && Arrays.stream(parts).allMatch(((TextView) view).getText().toString()::contains);
        });
        return text(activity, id);
    }

    /**
     * Ends a pull to refresh as the layout does, by calling its listener: Robolectric draws no frame,
     * so the layout's own animation that calls it after a drag never ends.
     */
    static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
