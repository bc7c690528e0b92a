/*
 * Static helpers shared across the app: a connectivity check, screen metrics, keyboard hiding,
 * email and URL validation, date formatting in a fixed Singapore zone, a typeface cache and a
 * short vibration. The connectivity check uses the AppGlobals app context, and the screen metric
 * helpers read the AppGlobals current activity. urlValidator tells NetworkMgr whether an action
 * string is already a full URL or needs the API base prepended.
 */
package com.welletro.mmgroup_dsmart.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.activities.ActCartView;

import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Util {

    /**
     * Static cache keyed by asset file name, so each font is created from assets at most once per
     * process and then reused.
     */
    private static Map<String, Typeface> TYPEFACE = new HashMap<String, Typeface>();

    /**
     * Any exception returns false. That includes the null NetworkInfo that Android returns when
     * there is no active network.
     */
    public static boolean isDeviceOnline() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppGlobals.getAppContext()
                    .getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnected();
        } catch( Exception e ) {
            return false;
        }
    }


    /**
     * Reads the default display through the current activity's WindowManager; the height and
     * density helpers below do the same.
     */
    public static int getDeviceWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        AppGlobals.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );
        return displaymetrics.widthPixels;
    }

    public static int getDeviceHeight() {
        DisplayMetrics disPlayMetric = new DisplayMetrics();
        AppGlobals.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics( disPlayMetric );
        return disPlayMetric.heightPixels;
    }

    public static float getDeviceDensity() {
        DisplayMetrics disPlayMetric = new DisplayMetrics();
        AppGlobals.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics( disPlayMetric );
        return disPlayMetric.density;
    }


    public static void closeSoftKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @SuppressLint("NewApi")
    public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String urlValidator(String url) {
        URL u = null;
        try {
            URL url_obj = new URL(url);
            u = new URI(url_obj.getProtocol(), url_obj.getUserInfo(), url_obj.getHost(),
                    url_obj.getPort(), url_obj.getPath(), url_obj.getQuery(), url_obj.getRef()).toURL();
        } catch (Exception e) {
            return null;
        }
        return u.toString();
    }

    /**
     * Expects input with a numeric RFC 822 zone offset such as +0800, because of the "Z" pattern.
     * It converts the instant to Singapore time as "dd/MM/yyyy HH:mm" and returns "N/A" when the
     * input does not parse.
     */
    public static String getFormattedDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            sdf2.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
            dateTime = sdf.format(sdf2.parse(dateTime));
        } catch (ParseException e) {
            dateTime = "N/A";
            e.printStackTrace();
        }
        return dateTime;
    }


    /**
     * A plain substring match against today's date as "dd/MM/yyyy", the same date layout
     * getFormattedDateTime produces. A null argument throws inside the try and yields false.
     */
    public static boolean isTodayMeeting(String time) {
        boolean isToday = false;
        try {
            Calendar cal = Calendar.getInstance();
            String t = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
            if (time.contains(t)) {
                isToday = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isToday;
    }

    /**
     * Loads from the assets path "font/<fontName>" only on a cache miss.
     */
    public static Typeface getFonts(Context context, String fontName) {
        Typeface typeface = TYPEFACE.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
            TYPEFACE.put(fontName, typeface);
        }
        return typeface;
    }


    public static void vibrate(ActCartView actCartView) {
        Vibrator vibrate = (Vibrator) actCartView.getSystemService(Context.VIBRATOR_SERVICE); //Get Instance of Vibrator from current Context
        // Vibrates for 100 milliseconds.
        vibrate.vibrate(100);
    }
}
