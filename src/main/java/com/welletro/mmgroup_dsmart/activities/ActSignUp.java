/*
 * Shows the sign-up form: it validates full name, mobile, email, password and confirmation in a
 * fixed order and stops at the first failure. When everything passes and the device is online, it
 * posts the values as a form to the sign-up endpoint through the Volley queue from AppGlobals.
 * initialize binds the views after setContentView, and the up arrow enabled there is handled in
 * onOptionsItemSelected. A reply whose "msg" is exactly "Success...!!!" opens the sign-in screen;
 * any other reply shows an already-exists message. A non-cancelable progress dialog covers the
 * request.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;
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
import com.welletro.mmgroup_dsmart.utils.IsInternetConnected;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * setTitle and showBackButton come from the ActBaseCompat superclass, not from this class.
 */
public class ActSignUp extends ActBaseCompat implements View.OnClickListener {

    private EditText edtFullName, edtMobile, edtEmail, edtPwd, edtCPwd;
    private Button signup;
    private String userType = "0";
    /**
     * Anchor for every Snackbar shown after a sign-up response or error.
     */
    private RelativeLayout mParentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signup);
        initialize();
    }

    /**
     * Must run after setContentView, because each findViewById looks up ids in the inflated
     * act_signup layout.
     */
    private void initialize() {
        setTitle(R.string.app_name);
        showBackButton(true);

        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");

        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        edtFullName = (EditText) findViewById(R.id.fullname);
        edtMobile = (EditText) findViewById(R.id.mobile);
        edtEmail = (EditText) findViewById(R.id.email);
        edtPwd = (EditText) findViewById(R.id.pwd);
        edtCPwd = (EditText) findViewById(R.id.cpwd);

        signup = (Button) findViewById(R.id.signup);

        signup.setOnClickListener(this);

        mParentLayout = (RelativeLayout) findViewById(R.id.mParentLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the signup button is registered with this listener.
        switch (v.getId()) {
            case R.id.signup:
                doSignup();
                break;
        }

    }

    /**
     * The home (up) arrow acts like back and uses the reverse slide animation. The method returns
     * true for every item, so no menu item reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        return true;
    }


    /**
     * Checks run in this order: name present, mobile present, mobile valid, email present, email
     * format, password present, confirmation present, and both match. The first failure sets an
     * error on that field and focuses it. Values are trimmed before each check and before sending.
     */
    private void doSignup() {
        try {
            if (!edtFullName.getText().toString().trim().isEmpty()) {
                if (!edtMobile.getText().toString().trim().isEmpty()) {
                    edtMobile.setError(null);
                    boolean isValid = isValidMobile(edtMobile.getText().toString().trim());
                    if (isValid) {
                        if (!edtEmail.getText().toString().trim().isEmpty()) {
                            edtEmail.setError(null);
                            boolean isValid1 = isValidMail(edtEmail.getText().toString().trim());
                            if (isValid1) {
                                if (!edtPwd.getText().toString().trim().isEmpty()) {
                                    if (!edtCPwd.getText().toString().trim().isEmpty()) {
                                        edtCPwd.setError(null);

                                        // Both values are trimmed before comparison, so "abc " and
                                        // "abc" count as matching.
                                        if (edtPwd.getText().toString().trim().equals(edtCPwd.getText().toString().trim())) {
                                            edtCPwd.setError(null);
                                            IsInternetConnected internetConnection = new IsInternetConnected(getApplicationContext());
                                            if (internetConnection.isOnline()) {
                                                // Sends the password and its confirmation
                                                // separately, as the form keys "password" and
                                                // "confirm_password".
                                                postSignup(edtFullName.getText().toString().trim(), edtMobile.getText().toString().trim(),
                                                        edtEmail.getText().toString().trim(), edtPwd.getText().toString().trim(), edtCPwd.getText().toString().trim());
                                            } else {
                                                // Offline case: the empty Ok handler only closes the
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
                                            edtCPwd.setError("Password does not match");
                                            edtCPwd.requestFocus();
                                        }
                                    } else {
                                        edtCPwd.setError("Enter the confirm password");
                                        edtCPwd.requestFocus();
                                    }
                                } else {
                                    edtPwd.setError("Enter Your Password");
                                    edtPwd.requestFocus();
                                }
                            } else {
                                edtEmail.setError("Enter the valid email");
                                edtEmail.requestFocus();
                            }
                        } else {
                            edtEmail.setError("Enter Your Email");
                            edtEmail.requestFocus();
                        }
                    } else {
                        // Replaces the "Not Valid Number" text that isValidMobile sets on a length
                        // failure, so this message is the one the user sees.
                        edtMobile.setError("Enter the valid Mobile Number");
                        edtMobile.requestFocus();
                    }

                } else {
                    edtMobile.setError("Enter Your Mobile Number");
                    edtMobile.requestFocus();
                }
            } else {
                edtFullName.setError("Enter Your FullName");
                edtFullName.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole trimmed string must match Android's Patterns.EMAIL_ADDRESS; a partial match fails.
     */
    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * First rejects input made only of letters, then accepts only a length of 10 or 11 characters,
     * whatever those characters are. For example, "abcdefghij" fails the first test, "12345" fails
     * on length, and "98765abcde" passes.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() < 10 || phone.length() > 11) {

                edtMobile.setError("Not Valid Number");
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;

    }

    /**
     * Sends the five trimmed values to ApiUtils.signUp with the same dialog, headers and retry
     * policy as the login request.
     */
    private void postSignup(final String full_name, final String contactno, final String email, final String password, final String cpassword) {

        final ProgressDialog loading = new ProgressDialog(this);

        try {
            SpannableString ss1 = new SpannableString("Authenticating...");
            ss1.setSpan("s", 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loading.setMessage(ss1);
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loading.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.signUp,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is dismissed before parsing, so a parse failure in
                                // the catch below needs only the snackbar.
                                loading.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                // Sign-up replies carry their status under "msg", unlike the login
                                // reply's "message" key.
                                String msg = jsonObject.getString("msg");
                                // Exact, case-sensitive match; any other text, including a
                                // different success wording, takes the else branch.
                                if (msg.equals("Success...!!!")) {
                                    Snackbar.make(mParentLayout, "Successfully Registered", Snackbar.LENGTH_SHORT).show();

                                    // Opens ActSignIn with the backward slide animation; this
                                    // activity is not finished here.
                                    Intent it=new Intent(getApplicationContext(),ActSignIn.class);
                                    startActivity(it);
                                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                                } else {
                                    // Every non-success reply shows this same text, whatever "msg"
                                    // actually says.
                                    Snackbar.make(mParentLayout, "Email & Username Already Exist. \n Please Choose Different Email & Username", Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Snackbar.make(mParentLayout, "Error - " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                            Snackbar.make(mParentLayout, "Error - " + volleyError.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // These form keys must match what the sign-up endpoint reads; the mobile
                    // number goes under "contactno".
                    params.put("full_name", full_name);
                    params.put("contactno", contactno);
                    params.put("email", email);
                    params.put("password", password);
                    params.put("confirm_password", cpassword);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // Each attempt first times out after 30000 ms, with Volley's default retry count and
            // backoff multiplier.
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
