/*
 * Lists the types within one category in a two-column grid, and on each resume checks the user's
 * active status and the network. initialize reads the category id from the intent, shows the
 * stored cart count, takes the shared user list, and sends one GET request whose reply fills the
 * grid. onResume refreshes the badge and sends the user to sign-in when an entry in the shared
 * list is marked inactive. When offline, onResume hides the grid behind a retry panel whose button
 * reruns initialize once a connection is back.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.CategoryTypeListAdapter;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.helper.Connectivity;
import com.welletro.mmgroup_dsmart.model.CategoryTypeModel;
import com.welletro.mmgroup_dsmart.model.UserListModel;
import com.welletro.mmgroup_dsmart.model.ViewModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;
import com.welletro.mmgroup_dsmart.utils.IsInternetConnected;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActCatWise extends ActBaseNav implements View.OnClickListener {
    /**
     * Comes from the "cat_id" intent extra and is appended directly to the request URL.
     */
    String cat_id;

    private List<ViewModel> viewlist = new ArrayList<>();
    private RecyclerView recyclerView;
    private CategoryTypeListAdapter catAdapter;
    private ArrayList<CategoryTypeModel> categoryTypeModelArrayList;
    private TextView item_count;
    private FrameLayout item_counter;
    private String ProductCount = "";
    private TextView title;
    private ImageView navi_back;
    private DrawerLayout mDrawer;
    /**
     * Shared list taken from Constants in initialize and scanned on each resume.
     */
    private ArrayList<UserListModel> userListModelArrayList;
    private Button tryconnect;
    private LinearLayout lnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cat_wise);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.app_name);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");

        tryconnect = (Button) findViewById(R.id.tryconnect);
        tryconnect.setOnClickListener(this);

        // A new list on every initialize, so a rerun from the retry button fetches into an empty
        // list instead of adding to the old rows.
        categoryTypeModelArrayList = new ArrayList<>();
        cat_id = getIntent().getStringExtra("cat_id");
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();

        item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setOnClickListener(this);
        item_count = (TextView) findViewById(R.id.cart_count);

        Typeface tf = Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf");

        userListModelArrayList = Constants.userListModelArrayList;

        try {
            // Same badge rule: "0" shows nothing, and a value such as "2" shows "2". A null count
            // throws, is caught and leaves the text as it was.
            if (ProductCount.equals("0")) item_count.setText("");
            else {
                item_count.setText(ProductCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        lnet = (LinearLayout) findViewById(R.id.lnet);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getCatWiseLists();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();

        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();

        try {
            if (ProductCount.equals("0")) item_count.setText("");
            else {
                item_count.setText(ProductCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each entry whose active value is "0" starts ActSignIn and finishes this screen. A
            // null list or a null active value throws and is caught, so the screen stays open.
            for (int i = 0; i < userListModelArrayList.size(); i++) {
                if (userListModelArrayList.get(i).getActive().equals("0")) {
                    Intent i1 = new Intent(getApplicationContext(), ActSignIn.class);
                    startActivity(i1);
                    finishAfterTransition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the badge and status checks. When connected, the grid is left as it is and
        // the panel's visibility is not touched.
        if (!Connectivity.isConnected(getApplicationContext())) {
            recyclerView.setVisibility(View.GONE);
            lnet.setVisibility(View.VISIBLE);
            // Replaces the listener set in initialize. A tap while still offline does nothing, so
            // the panel stays until a check succeeds.
            tryconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new IsInternetConnected(getApplicationContext()).isOnline()) {
                        lnet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Rerunning initialize rebinds the views, reads the extra again and sends
                        // a new request.
                        initialize();
                    }
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // navi_back calls onBackPressed and then finishAfterTransition, which needs API 21, hence
        // the annotation on this method.
        int id = v.getId();
        switch (id) {
            case R.id.item_counter:
                Intent intent1 = new Intent(getApplicationContext(), ActMyOrders.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.navi_back:
                onBackPressed();
                finishAfterTransition();
                break;
        }
    }


    /**
     * Same flow as the brand screen, but for category types. Both success and error dismiss the
     * dialog, and here an error also shows a toast.
     */
    private void getCatWiseLists() {
        final ProgressDialog progressDialog = new ProgressDialog(ActCatWise.this);
        try {

            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.categoryType + cat_id, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();


                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // Each element needs category_id, categoreis_type_id, categoreis_name and
                        // brand_logo. A missing key throws and the toast shows, and the adapter is
                        // never attached.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CategoryTypeModel categoryTypeModel = new CategoryTypeModel();
                            categoryTypeModel.setCategory_id(object.getString("category_id"));
                            categoryTypeModel.setCategoreis_type_id(object.getString("categoreis_type_id"));
                            categoryTypeModel.setCategoreis_name(object.getString("categoreis_name"));
                            categoryTypeModel.setBrand_logo(object.getString("brand_logo"));
                            categoryTypeModelArrayList.add(categoryTypeModel);

                        }


                        recyclerView.setHasFixedSize(true);
                        catAdapter = new CategoryTypeListAdapter(getApplicationContext(), categoryTypeModelArrayList);
                        // Two columns, so for example 7 types fill 4 rows with one empty cell.
                        GridLayoutManager mLayoutManagaer = new GridLayoutManager(getApplicationContext(), 2);
                        recyclerView.setLayoutManager(mLayoutManagaer);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(catAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // If the error carries no message, string concatenation makes the toast read
                    // "Error - null".
                    Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
