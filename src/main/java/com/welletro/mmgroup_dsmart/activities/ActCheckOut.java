/*
 * Shows the checkout summary and places the order. The shop address and mobile come from stored
 * preferences, and the delivery date and time come from the launching intent. Totals come from the
 * first entry of a shared product-count list plus the stored delivery charge. Tapping the checkout
 * button posts the order as a form through the app-wide Volley queue, with a non-cancellable
 * progress dialog shown until a response or error arrives. On a "Success...!!!" message the stored
 * product count is reset to "0" and the order-success screen opens; any other message is shown as
 * a toast.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActCheckOut extends ActBaseCompat implements View.OnClickListener {
    private FrameLayout checkout_envelop;
    private Button checkout;
    private FrameLayout item_counter;
    private TextView item_count;
    private TextView checkOutAmount;
    private TextView itemCountTextView;
    private MmPreferenceManager mmPreferenceManager;
    String userid,shopAdd,mob;
    TextView username,email,mobile,pincode;
    EditText city,state,address;
    private TextView shopAddress;
    private TextView shopMobile;
    String datevalue,timevalue;
    private TextView tvDate;
    private TextView tvTime;
    private TextView totItems;
    private TextView delivery;
    private TextView orderTotal,savedMrp,totalQty;
    /**
     * Taken from the shared list in Constants; only index 0 is read, for item count, grand total
     * and discount.
     */
    private ArrayList<ProdCountModel> prodCountModelArrayList;
    private float delamt;
    /**
     * Order total shown on screen: the first entry's grand total plus the stored delivery charge.
     */
    private float tot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkout);
        initialize();
    }

    /**
     * Must run after setContentView, since every view lookup here depends on the act_checkout
     * layout.
     */
    private void initialize() {
        setTitle(R.string.checkit);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        showBackButton(true);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        checkout.setText("Place Order");

        shopAdd = mmPreferenceManager.getKeyShopaddress();
        mob = mmPreferenceManager.getKeyMobilenumber();

        shopAddress = (TextView) findViewById(R.id.textAddress);
        shopMobile = (TextView) findViewById(R.id.textMobile);

        shopAddress.setText(shopAdd);
        shopMobile.setText(mob);

        // The extras "datevalue" and "timevalue" are displayed here and kept in fields so
        // getParams can send the same values later.
        Intent i = getIntent();
        datevalue = i.getStringExtra("datevalue");
        timevalue = i.getStringExtra("timevalue");

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);

        tvDate.setText(datevalue);
        tvTime.setText(timevalue);

//total
        totItems = (TextView) findViewById(R.id.totItems);
       delivery = (TextView) findViewById(R.id.delivery);
        orderTotal = (TextView) findViewById(R.id.orderTotal);
        savedMrp = (TextView) findViewById(R.id.savedMrp);
//delivery
         Float.parseFloat(mmPreferenceManager.getDelivery());

        // The list must hold at least one entry, because get(0) below sits outside the try and
        // would end onCreate with an exception.
        prodCountModelArrayList=Constants.prodCountModelArrayList;


        // Both strings are parsed as floats and added, e.g. grand total "250.5" and delivery "30"
        // give 280.5, shown as "₹ 280.5". A non-numeric string throws here, outside the try.
        tot = Float.parseFloat(prodCountModelArrayList.get(0).getGrand_total()) + Float.parseFloat(mmPreferenceManager.getDelivery());


        delivery.setText("₹ "+mmPreferenceManager.getDelivery());

        // The try guards only the view updates; the parsing above is not covered.
        try {

            totItems.setText(prodCountModelArrayList.get(0).getTotal_items());

            orderTotal.setText("₹ "+tot);
            savedMrp.setText("₹ "+prodCountModelArrayList.get(0).getGrand_discount());


        } catch (Exception e) {
e.printStackTrace();
        }

    }

    /**
     * Finishing with a transition needs API 21, hence the annotation. Returning true for every
     * item keeps the super handler from seeing any menu click.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finishAfterTransition();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkout:
                orderSubmit();
                break;
        }
    }


    /**
     * Sends the order and routes the outcome to either the success screen or a toast.
     */
    private void orderSubmit() {

        final ProgressDialog dialog = new ProgressDialog(this);
        try {
            // The span covers an empty string, so the dialog shows no message text.
            SpannableString s = new SpannableString("");
            s.setSpan("s", 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(s);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, ApiUtils.placeOrder,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            try {
                                // Dismissed before parsing so the dialog goes away even when the
                                // JSON is bad; the catch dismisses it again and shows the
                                // exception message.
                                dialog.dismiss();
                                JSONObject jsonObj = new JSONObject(response);
                                String msg = jsonObj.getString("msg");

                                // Exact string match: any other wording, including a different
                                // case or punctuation, takes the toast branch.
                                if (msg.equals("Success...!!!")) {
                                    // Resets the stored cart count through the preference
                                    // singleton rather than the instance held in the field.
                                    MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                                    Intent intent=new Intent(getApplicationContext(),ActOrderSuccess.class);
                                    startActivity(intent);

                                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                } else {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                // Volley calls this when it builds the form body, so the delivery charge is read
                // from preferences at send time rather than at screen start.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", mmPreferenceManager.getKeyId());
                    params.put("orderplace_date",datevalue);
                    params.put("orderplace_time", timevalue);
                    params.put("delivery_charge",mmPreferenceManager.getDelivery());



                    System.out.println("PARAMS " + params.toString());

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue postRequests = AppGlobals.getRequestQueue();
            // Each attempt waits up to 30 seconds, using Volley's default retry count and backoff
            // multiplier.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequests.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


}
