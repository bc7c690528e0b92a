/*
 * A progress dialog with a "Please wait..." message that a touch outside it does not close.
 */
package com.welletro.mmgroup_dsmart.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialog1 extends ProgressDialog {

    public ProgressDialog1(Context context) {
        super(context);
        setMessage("Please wait...");
        setCanceledOnTouchOutside(false);
    }
}
