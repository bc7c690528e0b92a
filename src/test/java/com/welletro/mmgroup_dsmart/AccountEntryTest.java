/*
 * Drives the sign-in, sign-up and shop-detail screens under Robolectric by typing into their
 * EditText fields, tapping the submit button and then checking field errors, snackbar text, the
 * next started activity and the saved session. Each test starts from TestStore.base(); the shop
 * tests also call TestStore.signedInShopUser() first so the shop form has a signed-in user. Clicks
 * idle the main looper before returning, and results that arrive later are awaited by handing a
 * labelled condition to TestStore.waitFor rather than asserted at once.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.activities.ActBusDetail;
import com.welletro.mmgroup_dsmart.activities.ActCustSoon;
import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.activities.ActSignIn;
import com.welletro.mmgroup_dsmart.activities.ActSignUp;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in, sign up, shop registration, and the form checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

    /**
     * Runs before every test, so no test depends on accounts or sessions left behind by another.
     */
    @Before
    public void store() {
        TestStore.base();
    }

    /**
     * Sets the text directly, with no key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives null when the screen left the field unflagged, so callers that call toString() on it
     * fail with a NullPointerException rather than a mismatch.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Idling the main looper after the click lets work the handler posted run before the caller
     * looks at errors or started activities.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for any TextView whose text contains the given substring, so "Already
     * Exist" still matches a longer message; the snackbar's text has no id the test knows, so
     * every descendant is tried.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // A ViewGroup's children are tried in order and the first match ends the search; any other
        // view ends this branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searching from the decor view finds the text wherever in the window the snackbar was
     * attached.
     */
    private static void waitForSnackbar(Activity activity, String text) {
        TestStore.waitFor("snackbar " + text, () -> shows(activity.getWindow().getDecorView(), text));
    }

    /**
     * getNextStartedActivity consumes the recorded start, so a later call sees only later starts;
     * the class name is returned to compare with X.class.getName().
     */
    private static String waitForStarted(Activity activity) {
        TestStore.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume before the fields are filled and
     * the login button tapped.
     */
    private static Activity signIn(String email, String password) {
        Activity activity = Robolectric.buildActivity(ActSignIn.class).setup().get();
        type(activity, R.id.username, email);
        type(activity, R.id.password, password);
        click(activity, R.id.loginacc);
        return activity;
    }

    private static Activity signUp(String name, String mobile, String email, String password, String confirm) {
        Activity activity = Robolectric.buildActivity(ActSignUp.class).setup().get();
        type(activity, R.id.fullname, name);
        type(activity, R.id.mobile, mobile);
        type(activity, R.id.email, email);
        type(activity, R.id.pwd, password);
        type(activity, R.id.cpwd, confirm);
        click(activity, R.id.signup);
        return activity;
    }

    /**
     * Every field but the pincode is fixed, so the pincode alone decides the outcome in the tests
     * below.
     */
    private static Activity registerShop(String pincode) {
        Activity activity = Robolectric.buildActivity(ActBusDetail.class).setup().get();
        type(activity, R.id.shopName, "Corner Store");
        type(activity, R.id.shopAddress, "12 Main Rd");
        type(activity, R.id.city, "Chennai");
        type(activity, R.id.state, "Tamil Nadu");
        type(activity, R.id.pincode, pincode);
        click(activity, R.id.bus_next);
        return activity;
    }

    @Test
    public void signUpThenSignInLeadsANewUserToShopDetails() {
        // System.nanoTime() keeps the address unique, so this first sign-up is not refused as a
        // duplicate.
        String email = "new" + System.nanoTime() + "@example.com";
        Activity signUp = signUp("Asha", "9876543210", email, "secret1", "secret1");
        assertEquals(ActSignIn.class.getName(), waitForStarted(signUp));

        // The same email a second time must be refused with the "Already Exist" snackbar.
        Activity taken = signUp("Asha", "9876543210", email, "secret1", "secret1");
        waitForSnackbar(taken, "Already Exist");

        Activity signIn = signIn(email, "secret1");
        assertEquals(ActBusDetail.class.getName(), waitForStarted(signIn));
        // The session is read through a new MmPreferenceManager after sign-in, so the name saved
        // at sign-up must have reached stored preferences.
        MmPreferenceManager session = new MmPreferenceManager(signIn);
        assertTrue(session.isLoggedIn());
        assertEquals("Asha", session.getKeyFullName());
    }

    @Test
    public void signInFlagsEmptyFieldsRefusesWrongPasswordAndRoutesAdminToDashboard() {
        Activity empty = signIn("", "secret1");
        assertEquals("Enter the Email", error(empty, R.id.username).toString());
        // Checked at once with no wait: the empty-email error must stop the form before anything
        // is started.
        assertNull(shadowOf(empty).getNextStartedActivity());

        Activity wrong = signIn("admin@store.example", "not-the-password");
        waitForSnackbar(wrong, wrong.getString(R.string.invalid_credent));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        Activity admin = signIn("admin@store.example", "admin123");
        assertEquals(ActDashboard.class.getName(), waitForStarted(admin));
    }

    @Test
    public void shopOutsideServedAreaIsRefusedAndServedShopLeadsToComingSoonThenSignIn() throws Exception {
        TestStore.signedInShopUser();
        waitForSnackbar(registerShop("110001"), "Pincode does not match");

        // 110001 above is refused and 600001 here is accepted, so which pincodes pass depends on
        // the data TestStore.base() sets up.
        Activity served = registerShop("600001");
        assertEquals(ActCustSoon.class.getName(), waitForStarted(served));
        // Robolectric only records the start intent, so ActCustSoon is built by hand to tap its
        // button.
        Activity soon = Robolectric.buildActivity(ActCustSoon.class).setup().get();
        click(soon, R.id.browse_product);
        assertEquals(ActSignIn.class.getName(), shadowOf(soon).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpChecksFieldsInOrderAndSendsNothingUntilAllPass() {
        // Only the first failing field is flagged: with the name empty, the mobile field stays
        // without an error even though "123" is invalid.
        Activity noName = signUp("", "123", "bad", "a", "b");
        assertEquals("Enter Your FullName", error(noName, R.id.fullname).toString());
        assertNull(error(noName, R.id.mobile));

        // Both 5 and 12 digits are rejected; 11 digits below pass, since the error moves on to the
        // email field.
        Activity shortMobile = signUp("Asha", "12345", "bad", "a", "b");
        assertEquals("Enter the valid Mobile Number", error(shortMobile, R.id.mobile).toString());
        Activity longMobile = signUp("Asha", "123456789012", "bad", "a", "b");
        assertEquals("Enter the valid Mobile Number", error(longMobile, R.id.mobile).toString());

        Activity badMail = signUp("Asha", "98765432101", "bad", "a", "b");
        assertEquals("Enter the valid email", error(badMail, R.id.email).toString());

        Activity mismatch = signUp("Asha", "9876543210", "asha@example.com", "secret1", "secret2");
        assertEquals("Password does not match", error(mismatch, R.id.cpwd).toString());
        // An extra idle so any start the click posted would be recorded before asserting there was
        // none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mismatch).getNextStartedActivity());
    }

    @Test
    public void shopFormChecksRequiredFieldsInOrder() throws Exception {
        TestStore.signedInShopUser();
        Activity activity = Robolectric.buildActivity(ActBusDetail.class).setup().get();
        type(activity, R.id.shopName, "Corner Store");
        click(activity, R.id.bus_next);
        assertEquals("Enter Your Shop Address", error(activity, R.id.shopAddress).toString());
        type(activity, R.id.shopAddress, "12 Main Rd");
        // Filling the city along with the address moves the first missing field on to the state.
        type(activity, R.id.city, "Chennai");
        click(activity, R.id.bus_next);
        assertEquals("Enter Your State", error(activity, R.id.state).toString());
        type(activity, R.id.state, "Tamil Nadu");
        click(activity, R.id.bus_next);
        assertEquals("Enter Your Pincode", error(activity, R.id.pincode).toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
