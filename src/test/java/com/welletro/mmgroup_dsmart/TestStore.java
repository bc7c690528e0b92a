package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.StoreStub;

/** Test helpers: the store stand-in that ApiUtils points at, and waiting on the main looper. */
public final class TestStore {

    private TestStore() {
    }

    /** Starts the stand-in once per JVM and points the app's API base at it. */
    public static String base() {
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
}
