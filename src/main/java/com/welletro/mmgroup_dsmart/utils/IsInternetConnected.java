/*
 * Wraps a Context to report whether the active network is connected and available. A null active
 * network counts as offline, and that is checked before any call on it.
 */
package com.welletro.mmgroup_dsmart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsInternetConnected {

    Context act;

    public IsInternetConnected(Context act) {
        super();
        this.act = act;
    }

    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) this.act
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null && ni.isConnected() && ni.isConnectedOrConnecting()
                && ni.isAvailable()) {
            return true;
        } else {

            return false;
        }
    }
}
