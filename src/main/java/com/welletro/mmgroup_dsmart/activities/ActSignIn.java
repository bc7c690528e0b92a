/*
 * Shows the login screen: it checks that the email and password fields are non-empty and that the
 * device is online, then posts both values as a form to the sign-in endpoint through the Volley
 * queue from AppGlobals. onCreate must run first, because the response handler relies on the views
 * and the preference manager bound there. When the reply's "message" is "true", the "user"
 * object's fields are saved as a login session along with the typed credentials. The user is then
 * routed to the dashboard or to the business-detail screen based on business_detail_sts. A
 * non-cancelable progress dialog blocks input from the start of the request until a response, an
 * error or a setup exception.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Registers itself as the click listener for both text links, and onClick tells them apart by view
 * id.
 */
public class ActSignIn extends AppCompatActivity implements View.OnClickListener {

    private EditText edtUsername, edtPassword;
    private Button btnLogin, btnSignup;
    /**
     * Anchor for every Snackbar shown after a login response or network error.
     */
    private RelativeLayout coordinatorLayout;
    /**
     * Created in onCreate; the success branch of postLogin writes the session through it, so it
     * must exist before any request is sent.
     */
    private MmPreferenceManager mmPreferenceManager;
    private String userType = "0";
    String s;
    String p;
    TextView version_name;
    TextView signupnow,loginacc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        signupnow=(TextView)findViewById(R.id.signupnow);
        loginacc=(TextView)findViewById(R.id.loginacc);
        // Both links route to this activity's onClick, which dispatches on the view id.
        signupnow.setOnClickListener(this);
        loginacc.setOnClickListener(this);
        mmPreferenceManager=new MmPreferenceManager(getApplicationContext());
        edtUsername = (EditText) findViewById(R.id.username);
        edtPassword = (EditText) findViewById(R.id.password);
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);

        version_name = (TextView) findViewById(R.id.version_name);
        // The label comes from this literal, so the shown version changes only when this string is
        // edited.
        String version = "1.0.1";
        version_name.setText("Version " + version);
    }
    @Override
    public void onClick(View v) {
        // Ids other than the two links fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.loginacc:
                dologin();
                break;
            case R.id.signupnow:
                startActivity(new Intent(getApplicationContext(), ActSignUp.class));
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }



    /**
     * Validates the username first and the password second, so only the first empty field gets an
     * error and focus. Both values are trimmed, which makes an all-space entry count as empty and
     * strips edge spaces from what is sent. postLogin runs only when both are present and the
     * device is online.
     */
    private void dologin() {
        try {
            if (!edtUsername.getText().toString().trim().isEmpty()) {
                if (!edtPassword.getText().toString().trim().isEmpty()) {
                    IsInternetConnected internetConnection = new IsInternetConnected(getApplicationContext());
                    if (internetConnection.isOnline()) {
                        postLogin(edtUsername.getText().toString().trim(), edtPassword.getText().toString().trim());
                    } else {
                        // Offline case: the Ok handler is empty, so pressing it only closes the
                        // dialog, and no request is made.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("Please check your internet connection");
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                        builder1.show();
                    }
                } else {
                    edtPassword.setError("Enter the password");
                    edtPassword.requestFocus();
                }
            } else {
                // Checks only that the field is non-empty; no email format check is made before
                // sending.
                edtUsername.setError("Enter the Email");
                edtUsername.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown before the request is queued and is non-cancelable, so the user cannot
     * start a second login while one is pending.
     */
    private void postLogin(final String username, final String password) {

        final ProgressDialog loading = new ProgressDialog(this);

        try {
            SpannableString ss1 = new SpannableString("Authenticating...");
            ss1.setSpan("s", 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loading.setMessage(ss1);
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loading.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.signIn,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                loading.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if "message" is absent; that falls to the catch
                                // below, which shows the exception text.
                                String msg = jsonObject.getString("message");
                                // "message" is compared case-insensitively with "true" and
                                // "False". Any other value closes the dialog and shows nothing.
                                if (msg.equalsIgnoreCase("true")) {
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("user");
                                    // All thirteen arguments are read before the call. If any key
                                    // is missing from "user", the lookup throws and nothing is
                                    // saved.
                                    mmPreferenceManager.createLoginSession(username, password, jsonObject2.getString("id"),
                                            jsonObject2.getString("full_name"), jsonObject2.getString("business_detail_sts"), jsonObject2.getString("contactno"),
                                            jsonObject2.getString("Shop_address"), jsonObject2.getString("product_count"), jsonObject2.getString("gender"),
                                            jsonObject2.getString("photo"), jsonObject2.getString("role_id"), jsonObject2.getString("user_role"),
                                            jsonObject2.getString("active"));

                                    // Roles "user" and "admin" route the same way:
                                    // business_detail_sts "1" opens ActDashboard, and any other
                                    // value opens ActBusDetail. Any other role saves the session
                                    // but leaves the user on this screen.
                                    if (jsonObject2.getString("user_role").equalsIgnoreCase("user")) {
                                        if (jsonObject2.getString("business_detail_sts").equalsIgnoreCase("1")) {
                                            Intent it = new Intent(getApplicationContext(), ActDashboard.class);
                                            startActivity(it);
                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        } else {
                                            Intent it = new Intent(getApplicationContext(), ActBusDetail.class);
                                            startActivity(it);
                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        }
                                    } else if (jsonObject2.getString("user_role").equalsIgnoreCase("admin")) {
                                        if (jsonObject2.getString("business_detail_sts").equalsIgnoreCase("1")) {
                                            Intent it = new Intent(getApplicationContext(), ActDashboard.class);
                                            startActivity(it);
                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        } else {
                                            Intent it = new Intent(getApplicationContext(), ActBusDetail.class);
                                            startActivity(it);
                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        }
                                    }
                                } else if (msg.equalsIgnoreCase("False")) {
                                    Snackbar.make(coordinatorLayout, getString(R.string.invalid_credent), Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                loading.dismiss();
                                e.printStackTrace();
                                Snackbar.make(coordinatorLayout, "Error - " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            Snackbar.make(coordinatorLayout, "Error - " + volleyError.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }) {
                // The trimmed username is sent under the form key "email".
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", username);
                    params.put("password", password);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Declares the form-encoded type that matches how Volley encodes the getParams
                    // map.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

            // Takes the queue from AppGlobals instead of building a new one for each request.
            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // Each attempt first times out after 30000 ms, using Volley's default retry count and
            // backoff multiplier. With the default 1 retry and multiplier 1, the retry's timeout
            // grows to 30000 + 30000 × 1 = 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (loading.isShowing())
                loading.dismiss();
        }
    }

}
