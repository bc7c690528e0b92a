/*
 * Collects a shop's address details, checks the required ones and submits them with the stored
 * user id as a form POST. Pressing the next button runs doBusiness, which validates the fields in
 * a fixed order. Only when every required field is filled and the device is online does it call
 * postBusiness. The server reply picks the next screen: one exact success message moves on to
 * ActCustSoon, and anything else shows a pincode notice. The toolbar's home button opens
 * ActSignIn.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.welletro.mmgroup_dsmart.utils.IsInternetConnected;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActBusDetail extends ActBaseCompat implements View.OnClickListener {
    /**
     * Shop name, address, city, state and pincode are required. GST and other may be empty and are
     * still sent, as empty strings.
     */
    private EditText shopName, shopAddress, city, state, pincode, shopGst, other;
    private String userType = "0";
    private String business_sts;
    private Button bus_next;
    private RelativeLayout mParentLayout;
    /**
     * Supplies the user id put into the request parameters.
     */
    private MmPreferenceManager mmPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_details);

        initialize();
    }

    private void initialize() {
        setTitle("ADDRESS VERIFY");
        showBackButton(true);

        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        // Pan mode shifts the window instead of resizing it, so the focused field stays visible
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        shopName = (EditText) findViewById(R.id.shopName);
        shopAddress = (EditText) findViewById(R.id.shopAddress);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        pincode = (EditText) findViewById(R.id.pincode);
        shopGst = (EditText) findViewById(R.id.shopGst);
        other = (EditText) findViewById(R.id.other);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        bus_next = (Button) findViewById(R.id.bus_next);
        bus_next.setOnClickListener(this);
        mParentLayout = (RelativeLayout) findViewById(R.id.mParentLayout);

        business_sts = mmPreferenceManager.getBusinessDetailsSts();

        //Set Fonts
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf");

        shopName.setTypeface(typeface);
        shopAddress.setTypeface(typeface);
        city.setTypeface(typeface);
        state.setTypeface(typeface);
        pincode.setTypeface(typeface);
        shopGst.setTypeface(typeface);
        other.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bus_next:
                doBusiness();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens ActSignIn as a new activity without finishing this one. Every item, handled
        // or not, returns true, so none is passed on.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent signin = new Intent(getApplicationContext(), ActSignIn.class);
                startActivity(signin);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        return true;
    }

    /**
     * Checks shop name, address, city, state and pincode in that order and stops at the first one
     * whose trimmed text is empty, setting an error and focus there. Example: name filled, address
     * "   ", city empty; trimming makes the address empty, so only the address error is set and
     * city is not checked yet. Passing a field clears its earlier error, except for the shop name.
     */
    private void doBusiness() {
        try {
            if (shopName.getText().toString().trim().isEmpty()) {
                shopName.setError("Enter Your Shop Name");
                shopName.requestFocus();
            } else if (shopAddress.getText().toString().trim().isEmpty()) {
                shopAddress.setError("Enter Your Shop Address");
                shopAddress.requestFocus();
            } else {
                shopAddress.setError(null);

                if (city.getText().toString().trim().isEmpty()) {
                    city.setError("Enter Your City");
                    city.requestFocus();
                } else {
                    city.setError(null);

                    if (state.getText().toString().trim().isEmpty()) {
                        state.setError("Enter Your State");
                        state.requestFocus();
                    } else {
                        state.setError(null);

                        if (pincode.getText().toString().trim().isEmpty()) {
                            pincode.setError("Enter Your Pincode");
                            pincode.requestFocus();
                        } else {
                            pincode.setError(null);

                            // Connectivity is checked only after validation, so the dialog appears
                            // only for a complete form. When offline, Ok just closes the dialog
                            // and nothing is sent.
                            if (new IsInternetConnected(getApplicationContext()).isOnline()) {
                                // All values are trimmed before sending, so leading or trailing
                                // spaces never reach the server.
                                postBusiness(shopName.getText().toString().trim(),
                                        shopAddress.getText().toString().trim(), city.getText().toString().trim(),
                                        state.getText().toString().trim(), pincode.getText().toString().trim(),
                                        shopGst.getText().toString().trim(), other.getText().toString().trim());
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("Please check your internet connection");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the fields as a POST to the business-details endpoint. The parameters are final
     * because the anonymous request reads them later, when Volley builds the body through
     * getParams.
     */
    private void postBusiness(final String shopName, final String shopAddress, final String city,
                              final String state, final String pincode, final String shopGst, final String other) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        try {
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.busDetails, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Dismissed first so the dialog closes even if the parsing below throws.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is an exact string match on "msg"; any other text, even with
                        // different case or punctuation, is treated as a pincode mismatch. A reply
                        // that is not JSON or has no "msg" key throws and shows the error snackbar
                        // instead.
                        if (jsonObject.getString("msg").equals("Success...!!!")) {

                            Intent intent = new Intent(getApplicationContext(), ActCustSoon.class);
                            startActivity(intent);

                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        } else {
                            Snackbar.make(mParentLayout, "Pincode does not match. \n Please try another pincode", Snackbar.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(mParentLayout, "Error - " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // If the error carries no message, string concatenation makes the text end in
                    // "null".
                    Snackbar.make(mParentLayout, "Error - " + error.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form fields for the body. user_id is read from preferences when Volley asks
                    // for the params, not when the button was pressed.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("shop_name", shopName);
                    params.put("shop_address", shopAddress);
                    params.put("city", city);
                    params.put("state", state);
                    params.put("pincode", pincode);
                    params.put("shop_gst", shopGst);
                    params.put("other", other);
                    params.put("user_id", mmPreferenceManager.getKeyId());
                    System.out.println("PARAMS " + params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Declares the form-encoded content type to match the body that getParams
                    // produces.
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };


            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            // If building or queueing the request throws, the dialog is closed so it does not stay
            // on screen.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
