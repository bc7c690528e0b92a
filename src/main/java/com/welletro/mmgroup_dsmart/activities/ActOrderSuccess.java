/*
 * Confirmation screen shown after an order is placed. It reuses the act_details layout, hides its
 * image, and sets the success text and a "Continue Shopping" label. Both the browse panel and the
 * toolbar home button lead to the dashboard.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;

public class ActOrderSuccess extends ActBaseCompat implements View.OnClickListener {

    private ImageView cat;
    private TextView text, gotohome;
    private RelativeLayout browse_product;
    private FrameLayout item_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_details);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.app_name);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        // Shows the toolbar up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        showBackButton(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cat = (ImageView) findViewById(R.id.cat);
        cat.setVisibility(View.GONE);
        text = (TextView) findViewById(R.id.text);
        gotohome = (TextView) findViewById(R.id.gotohome);
        gotohome.setText("Continue Shopping");
        text.setText("Your order has been successfully placed");

        browse_product = (RelativeLayout) findViewById(R.id.browse_product);
        // The browse panel is made visible here and is the only view wired to onClick.
        browse_product.setVisibility(View.VISIBLE);
        browse_product.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_product:
                Intent i = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

        }
    }

    /**
     * finishAfterTransition exists only from Lollipop on, which is why this method carries that
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent mainIntent = new Intent(getApplicationContext(), ActDashboard.class);
            startActivity(mainIntent);
            finishAfterTransition();
        }
        // Returns true for every menu item, so any selection counts as handled, not only home.
        return true;
    }
}
