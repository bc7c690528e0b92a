/*
 * Builds the home screen on the drawer from ActBaseNav, then fills it from three GET requests sent
 * at once. Each answer arrives on the main thread, in any order, and getData's target argument
 * picks where its rows go. The cards are three empty items. The cart badge is reread from the
 * session on every resume, so counts changed on other screens show on return. Action bar home
 * presses go to the drawer toggle, which opens and closes the drawer.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.BrandListAdapter;
import com.welletro.mmgroup_dsmart.adapter.CardListAdapter;
import com.welletro.mmgroup_dsmart.adapter.CategoryListAdapter;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.model.BrandModel;
import com.welletro.mmgroup_dsmart.model.CategoryModel;
import com.welletro.mmgroup_dsmart.model.UserListModel;
import com.welletro.mmgroup_dsmart.model.ViewModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the categories and top brands from the API, the cards that open the collapse
 * screen, the cart badge and the drawer (opened by the action bar's home button).
 */
public class ActDashboard extends ActBaseNav implements View.OnClickListener {

    private RecyclerView catRecycler, brandRecycler, cardRecycler;
    private TextView item_count;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the drawer toggle below, because this override in ActBaseNav is what
        // sets drawerLayout.
        setContentView(R.layout.act_dashboard);
        setTitle(R.string.app_name);
        // Replaces Typeface.DEFAULT for the whole process through reflection; TypefaceUtil only
        // logs a failure.
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");

        // Both string ids serve as the open and close descriptions for accessibility, and the
        // toggle listens to the drawer to keep its icon in step.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState draws the icon for the drawer's present state; without it the bar shows the
        // plain up arrow set just above.
        drawerToggle.syncState();

        FrameLayout item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setOnClickListener(this);
        item_count = (TextView) findViewById(R.id.cart_count);
        catRecycler = (RecyclerView) findViewById(R.id.catRecycler);
        catRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        brandRecycler = (RecyclerView) findViewById(R.id.brandRecycler);
        brandRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cardRecycler = (RecyclerView) findViewById(R.id.cardRecycler);
        cardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<ViewModel> cards = new ArrayList<>();
        // Only the count of items matters here, since ViewModel holds no data.
        for (int i = 0; i < 3; i++) {
            cards.add(new ViewModel());
        }
        cardRecycler.setAdapter(new CardListAdapter(this, cards, this));

        getData(ApiUtils.categories, new TypeToken<ArrayList<CategoryModel>>() {
        }.getType(), R.id.catRecycler);
        getData(ApiUtils.topBrands, new TypeToken<ArrayList<BrandModel>>() {
        }.getType(), R.id.brandRecycler);
        // Target 0 sends the rows to Constants. With no session, getKeyId gives an empty id and
        // the URL ends in "user_id=".
        getData(ApiUtils.userInfo + MmPreferenceManager.getInstance(getApplicationContext()).getKeyId(),
                new TypeToken<ArrayList<UserListModel>>() {
                }.getType(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String productCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        // A stored "0" shows as an empty badge; any other count, for example "3", is shown as is.
        item_count.setText(productCount.equals("0") ? "" : productCount);
    }

    /**
     * GETs a {"data":[...]} answer and shows its rows in the list named by target (0: the
     * signed-in user's record, kept in Constants for the screens that check it).
     */
    private void getData(String url, final Type type, final int target) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Gson builds the list for the type passed in, and the casts below assume that
                    // type matches the target, for example CategoryModel rows for catRecycler.
                    Object rows = ApiUtils.getJsonToArrayList(new JSONObject(response).getJSONArray("data"), type);
                    if (target == R.id.catRecycler) {
                        catRecycler.setAdapter(new CategoryListAdapter(getApplicationContext(), (ArrayList<CategoryModel>) rows));
                    } else if (target == R.id.brandRecycler) {
                        brandRecycler.setAdapter(new BrandListAdapter(getApplicationContext(), (ArrayList<BrandModel>) rows));
                    } else {
                        // Any target that is not one of the two list ids, including 0, lands here.
                        Constants.userListModelArrayList = (ArrayList<UserListModel>) rows;
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "data" key leaves that list empty; only a stack
                    // trace is printed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the screen keeps whatever it
                // already showed.
                error.printStackTrace();
            }
        });
        // Added without a tag, unlike requests sent through AppGlobals.addToRequestQueue.
        AppGlobals.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_counter) {
            startActivity(new Intent(getApplicationContext(), ActMyOrders.class));
            // Uses the opposite animation pair to the drawer's pull_in_right and push_out_left.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
