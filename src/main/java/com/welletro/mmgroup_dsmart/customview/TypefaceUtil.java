/*
 * Replaces one of the static default typefaces of android.graphics.Typeface (for example
 * "DEFAULT") with a font from the assets, so views that use that default show the custom font.
 */
package com.welletro.mmgroup_dsmart.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    public static void overrideFont(Context context, String defaultFontNameToOverride,
                                    String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(),
                    customFontFileNameInAssets);
            Field defaultFontField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontField.setAccessible(true);
            defaultFontField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + customFontFileNameInAssets + " instead of "
                    + defaultFontNameToOverride, e);
        }
    }
}
