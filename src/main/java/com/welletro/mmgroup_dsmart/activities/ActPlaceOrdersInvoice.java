/*
 * Shows the lines of one invoice, chosen by the "inv_no" intent extra, in a vertical list with
 * totals computed from those lines. getOrderLists shows a blocking progress dialog and requests
 * the invoice details. On response it parses each row into an OrderModel, then makes a second pass
 * that adds up amount, discount and quantity in float fields and writes the summary TextViews.
 * Those fields are running totals that start at zero and are never reset, which holds only because
 * getOrderLists runs once per activity instance. The home button returns to ActPlaceOrders.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.welletro.mmgroup_dsmart.adapter.OrderListAdapter;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.model.OrderModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActPlaceOrdersInvoice extends ActBaseCompat implements View.OnClickListener{

    private RelativeLayout browse_product;
    private ImageView navi_back, emptycart;
    private FrameLayout item_counter;
    private RecyclerView recyclerView;
    private ArrayList<OrderModel> orderModelArrayList;
    private MmPreferenceManager mmPreferenceManager;
    private TextView emptyorders,grand_amt,total_amt,totitems,delivery,ttamt;
    private OrderListAdapter catAdapter;
    private String invoice_no;
    private LinearLayout linear;
    /**
     * Running totals from the summary pass: sum of grand_total, dis of total_discount, totdis as
     * their difference, items as the quantity count, and tot as the amount plus delivery.
     */
    private float  sum=0,dis=0,totdis=0,items=0,tot=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_myorder);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.myorder);
        showBackButton(true);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        // The summary block is shown before data arrives, so its TextViews display their layout
        // text until the totals are written.
        linear =(LinearLayout)findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        grand_amt= (TextView)findViewById(R.id.grand_amt);
        total_amt=(TextView)findViewById(R.id.total_amt);
        totitems=(TextView)findViewById(R.id.totitems);
        delivery=(TextView)findViewById(R.id.delivery);
        ttamt=(TextView)findViewById(R.id.ttamt);
        // If the extra is absent this is null, and string concatenation then ends the request URL
        // with the text null.
        invoice_no=getIntent().getStringExtra("inv_no");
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
        switch (v.getId()) {
            case R.id.browse_product:
                Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }

    }

    /**
     * Home starts a new ActPlaceOrders rather than finishing, so this screen stays below it on the
     * back stack; true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
               Intent myorder = new Intent(getApplicationContext(), ActPlaceOrders.class);
                startActivity(myorder);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        return true;
    }

    private void getOrderLists() {
        // Built with the activity context, which a dialog needs in order to show; both the success
        // and the error listener dismiss it.
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        try {
            final SpannableString s = new SpannableString("");
            s.setSpan("s", 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressDialog.setMessage(s);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // The invoice number is appended directly to the InvoiceDetails base URL.
            StringRequest strReq = new StringRequest(Request.Method.GET, ApiUtils.InvoiceDetails + invoice_no,
                    new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    mProgressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray dataArray = object.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobject = dataArray.getJSONObject(i);
                            OrderModel data = new OrderModel();
                            // These rows also read discount, MRP and delivery fields; any missing
                            // key throws JSONException and ends parsing with a toast.
                            data.setProduct_id(dataobject.getString("product_id"));
                            data.setProduct_name(dataobject.getString("product_name"));
                            data.setProduct_image(dataobject.getString("product_image"));
                            data.setQuantity(dataobject.getString("quantity"));
                            data.setUnit_price(dataobject.getString("unit_price"));
                            data.setRow_total(dataobject.getString("row_total"));
                            data.setGrand_total(dataobject.getString("grand_total"));
                            data.setTotal_discount(dataobject.getString("total_discount"));
                            data.setMrp_price(dataobject.getString("mrp_price"));
                            data.setDelivery_charge(dataobject.getString("delivery_charge"));
                            data.setTotal_items(dataobject.getString("total_items"));
                            orderModelArrayList.add(data);


                        }

                        // Second pass over the parsed rows; Float.parseFloat throws
                        // NumberFormatException on non-numeric text, and the catch below handles
                        // only JSONException.
                        for(int i=0;i < orderModelArrayList.size();i++){

                            sum = sum + Float.parseFloat(orderModelArrayList.get(i).getGrand_total());
                            dis= dis+Float.parseFloat(orderModelArrayList.get(i).getTotal_discount());
                            // totdis is recomputed on every pass, so after the loop it equals
                            // total discount minus total amount. Example with rows (grand_total
                            // 100, discount 120, qty 2, delivery 30) and (50, 60, 1, 30): sum 150,
                            // dis 180, totdis 30, items 3.
                            totdis=dis-sum;

                            items=items+Float.parseFloat(orderModelArrayList.get(i).getQuantity());

                            // The labels are rewritten on every pass, so only the values after the
                            // last row remain; floats concatenate with a decimal, so 30 shows as
                            // 30.0.
                            grand_amt.setText(getString(R.string.rupees)+" "+totdis);
                            total_amt.setText(getString(R.string.rupees) +" "+sum);
                            totitems.setText(" "+Math.round(items));
                            // The delivery shown and added into tot is the current row's charge,
                            // not a sum; in the example tot is 150 + 30 = 180, and Math.round
                            // prints it as 180.
                            delivery.setText(getString(R.string.rupees) +" "+orderModelArrayList.get(i).getDelivery_charge());
                            tot = sum + Float.parseFloat(orderModelArrayList.get(i).getDelivery_charge());

                            ttamt.setText(getString(R.string.rupees) +" "+Math.round(tot));





                        }

                        // When data is empty, the loop above never runs and the summary keeps its
                        // layout text, while this block switches to the empty state.
                        recyclerView.setHasFixedSize(true);
                        catAdapter = new OrderListAdapter(getApplicationContext(), orderModelArrayList);
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(llm);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(catAdapter);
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
                    // Failures only close the dialog; unlike the orders list, no message is shown.
                    mProgressDialog.dismiss();
                }
            });
            RequestQueue queue = AppGlobals.getRequestQueue();
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(strReq);
        } catch (Exception e) {
            // Catches only failures while building or queuing the request, not those inside the
            // listeners.
            e.printStackTrace();
        }


    }


}
