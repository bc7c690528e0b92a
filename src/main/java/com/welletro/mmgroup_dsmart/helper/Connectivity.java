/*
 * Static connectivity check: the same test as IsInternetConnected.isOnline.
 */
package com.welletro.mmgroup_dsmart.helper;

import android.content.Context;

import com.welletro.mmgroup_dsmart.utils.IsInternetConnected;

public class Connectivity {

    public static boolean isConnected(Context context) {
        return new IsInternetConnected(context).isOnline();
    }
}
