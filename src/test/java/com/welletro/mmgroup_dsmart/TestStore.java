package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.StoreStub;

/** Test helpers: the store stand-in that ApiUtils points at, and waiting on the main looper. */
public final class TestStore {

    private TestStore() {
    }

    private static RequestQueue lastQueue;

    /**
     * Starts the stand-in once per JVM and points the app's API base at it. Also cancels what the
     * previous test left in flight on its application's queue, so that no late answer lands here.
     */
    public static String base() {
        if (lastQueue != AppGlobals.getRequestQueue()) {
            if (lastQueue != null) {
                lastQueue.cancelAll(request -> true);
            }
            lastQueue = AppGlobals.getRequestQueue();
        }
        String base = System.getProperty("store.api.base");
        if (base == null) {
            base = StoreStub.start(0).baseUrl();
            System.setProperty("store.api.base", base);
        }
        return base;
    }

    /** Runs the main looper until the condition holds (Volley and Glide answer through it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity followStarted(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Calls the stand-in directly (POST when form fields are given) and returns its answer. */
    public static JSONObject call(String path, String... fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
        if (fields.length > 0) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a new user with a served shop in the stand-in and signs the app's session in as them. */
    public static String signedInShopUser() throws Exception {
        String email = "shop" + System.nanoTime() + "@example.com";
        call("signup", "full_name", "Test Shop", "contactno", "9876543210", "email", email,
                "password", "secret1", "confirm_password", "secret1");
        String id = call("signin", "email", email, "password", "secret1").getJSONObject("user").getString("id");
        call("busdetails", "shop_name", "Corner Store", "shop_address", "12 Main Rd", "city", "Chennai",
                "state", "Tamil Nadu", "pincode", "600017", "shop_gst", "", "other", "", "user_id", id);
        JSONObject u = call("signin", "email", email, "password", "secret1").getJSONObject("user");
        new MmPreferenceManager(RuntimeEnvironment.getApplication()).createLoginSession(email, "secret1", id,
                u.getString("full_name"), u.getString("business_detail_sts"), u.getString("contactno"),
                u.getString("Shop_address"), u.getString("product_count"), u.getString("gender"), u.getString("photo"),
                u.getString("role_id"), u.getString("user_role"), u.getString("active"));
        return id;
    }
}
