/*
 * Gives each shopping screen a navigation drawer with no extra work in the subclass:
 * setContentView nests the screen's layout inside the drawer layout and sets drawerLayout, which
 * subclasses may use only after that call. A menu pick closes the drawer, then starts the matching
 * screen with a slide transition. Logout first clears the saved session.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

/**
 * Base of the shopping screens: puts the screen's layout in a DrawerLayout beside a
 * NavigationView whose menu reaches the screens that nothing else starts.
 */
public class ActBaseNav extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    protected DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Stored in the field first, since subclasses such as the dashboard read drawerLayout
        // right after calling setContentView.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.act_base_nav, null);
        FrameLayout content = (FrameLayout) drawerLayout.findViewById(R.id.content_frame);
        // attachToRoot is true, so the screen's views become children of content_frame, and the
        // activity's findViewById finds them once the drawer is installed.
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(drawerLayout);
        // Looked up only after super.setContentView, because before that the activity has no view
        // tree to search.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_home:
                intent = new Intent(getApplicationContext(), ActDashboard.class);
                break;
            case R.id.nav_cart:
                intent = new Intent(getApplicationContext(), ActMyOrders.class);
                break;
            case R.id.nav_orders:
                intent = new Intent(getApplicationContext(), ActPlaceOrders.class);
                break;
            case R.id.nav_account:
                intent = new Intent(getApplicationContext(), ActMyAccount.class);
                break;
            case R.id.nav_upload:
                intent = new Intent(getApplicationContext(), ActUpload.class);
                break;
            case R.id.nav_search:
                intent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                break;
            case R.id.nav_logout:
                new MmPreferenceManager(getApplicationContext()).logoutUser();
                intent = new Intent(getApplicationContext(), ActSignIn.class);
                // NEW_TASK with CLEAR_TASK removes every screen of the task, so Back from sign-in
                // cannot return to a signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            default:
                // The drawer is already closed; returning false tells NavigationView not to mark
                // the item as selected.
                return false;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        return true;
    }
}
