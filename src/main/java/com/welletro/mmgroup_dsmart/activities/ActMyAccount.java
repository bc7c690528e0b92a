/*
 * Shows and edits the user's account details. Name, email, mobile and a cached shop address come
 * from stored preferences. A GET to the business-info endpoint then fills city, state, pincode and
 * address from the first element of the response's "data" array and caches the shop address. The
 * start button posts the edited address, city and state, and on a parsable reply fetches the
 * business info again. onResume reloads the address field from that cached preference.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMyAccount extends ActBaseCompat implements View.OnClickListener {
    private MmPreferenceManager mmPreferenceManager;
    private Button StartBtn;
    /**
     * pincode is a read-only TextView filled from the server and is not posted back; city, state
     * and address are editable and are posted.
     */
    TextView username,email,mobile,pincode;
    EditText city,state,address;
    /**
     * Holds the cached shop address read in onResume.
     */
    private String shopaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myaccount);
        initialize();
    }

    private void initialize() {

        setTitle(R.string.myacc);

        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        showBackButton(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StartBtn=(Button)findViewById(R.id.StartBtn);
        StartBtn.setOnClickListener(this);


        StartBtn.setVisibility(View.VISIBLE);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());

        username = (TextView) findViewById(R.id.username);
        email = (TextView) findViewById(R.id.email);
        mobile = (TextView) findViewById(R.id.mobile);
       pincode = (TextView) findViewById(R.id.pincode);
        address=(EditText)findViewById(R.id.address);
        city=(EditText) findViewById(R.id.city);
        state=(EditText) findViewById(R.id.state);
        username.setText(mmPreferenceManager.getKeyFullName());
        email.setText(mmPreferenceManager.getKeyMailid());
        mobile.setText(mmPreferenceManager.getKeyMobilenumber());
        // Shows the cached address at once; getBusinessInfo may overwrite it when its response
        // arrives.
        address.setText(MmPreferenceManager.getInstance(getApplicationContext()).getAddress());
        // The request is asynchronous, so city, state and pincode stay empty until the response
        // arrives.
        getBusinessInfo();
    }

    /**
     * Returns true for every item, so no menu click reaches the super handler.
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
    /**
     * Fetches the business details for the stored user id and fills the form from them.
     */
    private void getBusinessInfo() {

        final ProgressDialog dialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString s = new SpannableString("");
            s.setSpan("s", 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(s);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Request a string response from the provided URL.
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.businfo +mmPreferenceManager.getKeyId(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                           dialog.hide();
                            try {


                                JSONObject jsonObj = new JSONObject(response);

                                // Only element 0 of "data" is used. An empty array or a missing
                                // key throws JSONException, which the catch turns into a toast.
                                JSONArray bi = jsonObj.getJSONArray("data");

                                city.setText(bi.getJSONObject(0).getString("city"));
                                state.setText(bi.getJSONObject(0).getString("state"));
                                pincode.setText(bi.getJSONObject(0).getString("pincode"));
                                // Cached so onResume and later visits show the server's address
                                // before any new fetch completes.
                                MmPreferenceManager.getInstance(getApplicationContext()).setAddress(bi.getJSONObject(0).getString("shop_address"));
                                address.setText(bi.getJSONObject(0).getString("shop_address"));


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                // A network error only closes the dialog; no message is shown to the user.
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            });

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the edited address, city and state, then refreshes the form from the server.
     */
    private void postBusInfo() {

        final ProgressDialog dialog = new ProgressDialog(this);
        try {
            SpannableString s = new SpannableString("Loading...");
            s.setSpan("s", 0, "Loading...".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setMessage(s);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, ApiUtils.businfoedit,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            try {
                                // The dialog is dismissed before parsing, so it closes even if the
                                // reply is not valid JSON.
                                dialog.dismiss();
                                JSONObject jsonObj = new JSONObject(response);
                                // The message is not compared; any reply with a "msg" string
                                // triggers the refetch. A reply without it throws and shows a
                                // toast instead.
                                String msg = jsonObj.getString("msg");
                                getBusinessInfo();

                            } catch (Exception e) {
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
                        }
                    }
            ) {
                // Read at send time, so the posted values are whatever the fields hold when Volley
                // builds the body; created_by is the stored user id.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("shop_address", address.getText().toString());
                    params.put("city", city.getText().toString());
                    params.put("state", state.getText().toString());
                    params.put("created_by", MmPreferenceManager.getInstance(getApplicationContext()).getKeyId());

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

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog.isShowing())
                dialog.dismiss();
        }

    }

    /**
     * Runs right after onCreate on first start and on each return. It re-sets the address field
     * from the cache, which getBusinessInfo updates when its response arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();

        shopaddress = MmPreferenceManager.getInstance(getApplicationContext()).getAddress();
        try {
            address.setText(shopaddress);



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The start button posts the edited details; no other view is handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.StartBtn:
                postBusInfo();
                break;
        }
    }
}
