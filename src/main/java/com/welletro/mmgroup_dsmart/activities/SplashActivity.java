/*
 * Shows a splash screen. It flies a logo in, waits a fixed delay and plays an exit animation. When
 * that animation ends it opens either the sign-in or the dashboard screen, based on stored
 * preferences, and then closes itself. The preference manager is created in onCreate but read only
 * when the exit animation ends, so routing uses the values stored at that moment.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds (3000 = 3 seconds) from onCreate to the start of the exit animation.
     * It counts from onCreate, not from the end of the fly-in.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private ImageView logo;
    private Animation animation;
    private TextView appTitle, appSlogan;
    private MmPreferenceManager mmPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        logo = (ImageView) findViewById(R.id.logo_img);

        Typeface tp = Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf");
        // The fly-in runs only on a fresh launch. When the activity is recreated with saved state,
        // the logo appears without it, but the delayed exit below is still scheduled.
        if (savedInstanceState == null) {
            flyIn();
        }

        // The Handler is created on the thread running onCreate, so endSplash runs on the UI
        // thread once SPLASH_TIME_OUT has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                endSplash();
            }
        }, SPLASH_TIME_OUT);
    }

    private void flyIn() {
        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
        logo.startAnimation(animation);
    }

    private void endSplash() {
        // Overwrites the fly-in animation held in the field; the listener below belongs to this
        // exit animation.
        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation_back);
        logo.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Routing: not logged in goes to sign-in. Logged in with a status equal to "1"
                // (ignoring case) goes to the dashboard. Logged in with any other status also goes
                // to sign-in.
                if (!mmPreferenceManager.isLoggedIn()) {
                    Intent intent = new Intent(getApplicationContext(), ActSignIn.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    if (mmPreferenceManager.getBusinessDetailsSts().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(
                                getApplicationContext(),
                                ActDashboard.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ActSignIn.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    }

                }

                // Runs after startActivity in every branch, which takes the splash off the back
                // stack so Back from the next screen does not return here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
