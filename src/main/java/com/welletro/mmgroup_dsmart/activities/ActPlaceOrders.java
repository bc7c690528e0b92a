/*
 * Fetches the orders stored under the key id in MmPreferenceManager and shows them as a two-column
 * grid of invoices. When there are none, it shows an empty-state message and a browse link
 * instead. initialize binds the views and the preference store before getOrderLists runs, because
 * the request URL is built from the stored key id and the response handler writes into those
 * views. The Volley request goes on the shared app queue; its listener parses the "data" array
 * into OrderModel rows, attaches the adapter and toggles visibility. The browse link and the
 * toolbar home button both lead to ActDashboard.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.welletro.mmgroup_dsmart.adapter.InvoiceListAdapter;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.model.OrderModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActPlaceOrders extends ActBaseCompat implements View.OnClickListener {

    private RelativeLayout browse_product;
    private ImageView navi_back, emptycart;
    private FrameLayout item_counter;
    private RecyclerView recyclerView;
    /**
     * Filled only by the response listener; it starts empty, so a failed request leaves the grid
     * without an adapter.
     */
    private ArrayList<OrderModel> orderModelArrayList;
    private MmPreferenceManager mmPreferenceManager;
    private TextView emptyorders;
    private InvoiceListAdapter catAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cat_wise);
        // All view lookups and the network call happen here, once for each creation of the
        // activity.
        initialize();
    }

    /**
     * Order matters: mmPreferenceManager and the three views must be set before getOrderLists,
     * since the URL and the response handler both use them.
     */
    private void initialize() {
        setTitle(R.string.invoice);
        showBackButton(true);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        orderModelArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyorders = (TextView) findViewById(R.id.emptyorders);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        browse_product = (RelativeLayout) findViewById(R.id.browse_product);
        browse_product.setOnClickListener(this);
        getOrderLists();
    }

    @Override
    public void onClick(View v) {
        // Only browse_product is registered with this listener; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.browse_product:
                Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }

    }

    /**
     * finishAfterTransition needs API 21, hence the annotation; true is returned for every item,
     * so no selection is passed on to the superclass.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home starts the dashboard and then closes this screen, instead of relying on
                // plain back navigation.
                Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(intent);
                finishAfterTransition();
                break;
        }
        return true;
    }

    private void getOrderLists() {
        final ProgressDialog mProgressDialog = new ProgressDialog(getApplicationContext());
        try {
            final SpannableString s = new SpannableString("");
            s.setSpan("s", 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressDialog.setMessage(s);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // GET request whose URL is the placeOrderDetails base with the stored key id appended
            // directly, with no separator or encoding added here.
            StringRequest strReq = new StringRequest(Request.Method.GET, ApiUtils.placeOrderDetails + mmPreferenceManager.getKeyId(), new Response.Listener<String>() {

                // Volley delivers this on the main thread, so the views can be updated directly.
                @Override
                public void onResponse(String response) {
                    System.out.println("Brand VIEW - " + response);
                    mProgressDialog.hide();
                    try {
                        JSONObject object = new JSONObject(response);
                        // getJSONArray throws JSONException when "data" is missing or not an
                        // array, which jumps straight to the toast below.
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobject = dataArray.getJSONObject(i);
                            OrderModel data = new OrderModel();
                            // Every key is read with getString, so one missing field in any row
                            // aborts the whole parse; rows already added stay in the list, but no
                            // adapter is attached.
                            data.setInvoice_no(dataobject.getString("invoice_no"));
                            data.setProduct_id(dataobject.getString("product_id"));
                            data.setProduct_name(dataobject.getString("product_name"));
                            data.setProduct_image(dataobject.getString("product_image"));
                            data.setQuantity(dataobject.getString("quantity"));
                            data.setUnit_price(dataobject.getString("unit_price"));
                            data.setRow_total(dataobject.getString("row_total"));
                            data.setGrand_total(dataobject.getString("grand_total"));
                            data.setOrderplace_date(dataobject.getString("orderplace_date"));
                            data.setTotal_items(dataobject.getString("total_items"));
                            orderModelArrayList.add(data);
                        }

                        // The adapter and layout manager are attached only after all rows are
                        // parsed, so the grid is built once from the full list.
                        recyclerView.setHasFixedSize(true);
                        catAdapter = new InvoiceListAdapter(getApplicationContext(), orderModelArrayList);
                        GridLayoutManager gridLayout = new GridLayoutManager(getApplicationContext(), 2);
                        recyclerView.setLayoutManager(gridLayout);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(catAdapter);
                        // Empty data swaps the grid for the empty message and the browse link that
                        // leads back to the dashboard.
                        if (orderModelArrayList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            browse_product.setVisibility(View.VISIBLE);
                            emptyorders.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            browse_product.setVisibility(View.GONE);
                            emptyorders.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            RequestQueue queue = AppGlobals.getRequestQueue();
            // Each attempt waits up to 30000 ms (30 seconds) before timing out, with Volley's
            // default retry count and backoff multiplier.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
