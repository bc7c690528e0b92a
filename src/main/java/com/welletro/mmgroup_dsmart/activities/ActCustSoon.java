/*
 * Shows the details layout with the browse-product panel made visible. Tapping that panel,
 * pressing the toolbar home item or pressing the device back key each start the sign-in screen and
 * finish this one with a transition.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;

public class ActCustSoon extends ActBaseCompat implements View.OnClickListener {
    private RelativeLayout browse_product;
    boolean doublebackexit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_details);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.app_name);
        showBackButton(true);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        browse_product = (RelativeLayout) findViewById(R.id.browse_product);
        // The panel is set visible and clickable in code, whatever its state in the layout file.
        browse_product.setVisibility(View.VISIBLE);
        browse_product.setOnClickListener(this);
        // With adjust-pan the window pans to keep the focused field visible instead of resizing
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    /**
     * finishAfterTransition needs API 21, which is why this method and the two below carry the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.browse_product:
                Intent in = new Intent(getApplicationContext(), ActSignIn.class);
                startActivity(in);
                finishAfterTransition();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent in = new Intent(getApplicationContext(), ActSignIn.class);
                startActivity(in);
                finishAfterTransition();
                break;
        }
        return true;
    }

    /**
     * Overrides the default back action without calling super, so back never just pops this
     * screen; it always opens sign-in instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {

        Intent in = new Intent(getApplicationContext(), ActSignIn.class);
        startActivity(in);
        finishAfterTransition();

    }
}
