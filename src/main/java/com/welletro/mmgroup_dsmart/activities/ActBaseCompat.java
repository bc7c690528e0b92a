package com.welletro.mmgroup_dsmart.activities;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the plain screens: shows the action bar's up arrow; each screen handles
 * android.R.id.home itself.
 */
public class ActBaseCompat extends AppCompatActivity {

    protected void showBackButton(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }
}
