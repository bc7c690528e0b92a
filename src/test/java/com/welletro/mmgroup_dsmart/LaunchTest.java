/*
 * Runs SplashActivity under Robolectric and checks which screen it opens next. With no stored
 * session it opens sign-in. After TestStore signs in a user with a registered shop it opens the
 * dashboard. Once that session is overwritten with a business-detail status of "0" it opens
 * sign-in again.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.activities.ActSignIn;
import com.welletro.mmgroup_dsmart.activities.SplashActivity;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash leads to sign-in, or to the dashboard for a signed-in user whose shop is registered. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds and resumes a fresh splash, then moves the main looper's clock five seconds on so
     * that a hand-off posted with a delay runs. If nothing was started by then, next is null and
     * getComponent throws.
     */
    private String afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        assertEquals(ActSignIn.class.getName(), afterSplash());
    }

    @Test
    public void signedInUserWithShopReachesDashboardElseSignIn() throws Exception {
        TestStore.signedInShopUser();
        assertEquals(ActDashboard.class.getName(), afterSplash());

        // Same argument order as TestStore.signedInShopUser, so "0" lands in business_detail_sts
        // and the shop address is empty; the splash must now route to sign-in.
        new MmPreferenceManager(RuntimeEnvironment.getApplication()).createLoginSession("a@b.example", "x", "9",
                "A", "0", "9876543210", "", "0", "", "", "2", "user", "1");
        assertEquals(ActSignIn.class.getName(), afterSplash());
    }
}
