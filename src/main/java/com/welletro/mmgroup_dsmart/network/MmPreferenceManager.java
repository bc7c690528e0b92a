/*
 * The signed-in session, kept in SharedPreferences: what sign-in returned about the user, the
 * shop address (one value, read by checkout and My Account, saved by My Account), the cart's
 * product count shown in the badge and the delivery charge that the cart screen works out.
 */
package com.welletro.mmgroup_dsmart.network;

import android.content.Context;
import android.content.SharedPreferences;

public class MmPreferenceManager {

    /**
     * Changing this file name leaves every stored session behind, so all users would appear signed
     * out.
     */
    private static final String PREF_NAME = "mm_session";
    private static final String IS_LOGIN = "is_logged_in";
    private static final String KEY_MAILID = "mail_id";
    private static final String KEY_ID = "id";
    private static final String KEY_FULL_NAME = "full_name";
    private static final String KEY_BUSINESS_STS = "business_detail_sts";
    private static final String KEY_MOBILENUMBER = "contactno";
    private static final String KEY_SHOPADDRESS = "shop_address";
    private static final String KEY_PRODUCT_COUNT = "product_count";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_ACTIVE = "active";
    /**
     * The delivery charge is stored apart from the sign-in data and defaults to "0" when unset.
     */
    private static final String KEY_DELIVERY = "delivery";

    private final SharedPreferences pref;

    public MmPreferenceManager(Context context) {
        // Uses the application context, so a manager kept in a field does not hold on to an
        // activity.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** A manager on the same SharedPreferences, which the Context already keeps one of. */
    public static MmPreferenceManager getInstance(Context context) {
        return new MmPreferenceManager(context);
    }

    /**
     * Writes all the sign-in values in one apply, so they land together; apply updates memory at
     * once and writes to disk in the background. A null String value removes that key, so its
     * getter then returns its default.
     */
    public void createLoginSession(String mailId, String password, String id, String fullName, String businessSts,
                                   String mobile, String shopAddress, String productCount, String gender,
                                   String photo, String roleId, String userRole, String active) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_MAILID, mailId)
                .putString(KEY_ID, id)
                .putString(KEY_FULL_NAME, fullName)
                .putString(KEY_BUSINESS_STS, businessSts)
                .putString(KEY_MOBILENUMBER, mobile)
                .putString(KEY_SHOPADDRESS, shopAddress)
                .putString(KEY_PRODUCT_COUNT, productCount)
                .putString(KEY_GENDER, gender)
                .putString(KEY_PHOTO, photo)
                .putString(KEY_ROLE_ID, roleId)
                .putString(KEY_USER_ROLE, userRole)
                .putString(KEY_ACTIVE, active)
                .apply();
    }

    public boolean isLoggedIn() {
        // False until createLoginSession runs, and false again after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        // clear removes every key, address, cart count and delivery charge included, so afterwards
        // the badge reads "0" and getKeyId returns an empty string.
        pref.edit().clear().apply();
    }

    public String getKeyId() {
        // Empty when nobody is signed in; URLs built with it then end in "user_id=" with no value.
        return pref.getString(KEY_ID, "");
    }

    public String getKeyMailid() {
        return pref.getString(KEY_MAILID, "");
    }

    public String getKeyFullName() {
        return pref.getString(KEY_FULL_NAME, "");
    }

    public String getBusinessDetailsSts() {
        // Defaults to "0" when no sign-in has stored a status.
        return pref.getString(KEY_BUSINESS_STS, "0");
    }

    public String getKeyMobilenumber() {
        return pref.getString(KEY_MOBILENUMBER, "");
    }

    public String getKeyShopaddress() {
        // Reads the same key as getAddress, so both names give one value.
        return getAddress();
    }

    public String getAddress() {
        return pref.getString(KEY_SHOPADDRESS, "");
    }

    public void setAddress(String address) {
        // Overwrites the address saved at sign-in, and every reader sees the new value at once.
        pref.edit().putString(KEY_SHOPADDRESS, address).apply();
    }

    public String getProduct_Count() {
        // Defaults to "0", which the dashboard shows as an empty badge.
        return pref.getString(KEY_PRODUCT_COUNT, "0");
    }

    public void setProduct_Count(String productCount) {
        pref.edit().putString(KEY_PRODUCT_COUNT, productCount).apply();
    }

    public String getDelivery() {
        // Defaults to "0" until setDelivery stores a value.
        return pref.getString(KEY_DELIVERY, "0");
    }

    public void setDelivery(String delivery) {
        pref.edit().putString(KEY_DELIVERY, delivery).apply();
    }
}
