/*
 * Shows the user's cart as a scrolling list, lets each row's quantity be raised, lowered or
 * removed, and sends the user on to pick a delivery time. Startup first fetches the delivery rule
 * into delivery_amt and delivery_charg, then loads the cart, because each cart row's total is
 * priced against that rule. The cart reply becomes a list of ProdCountModel that is stored in
 * Constants, drawn by the nested CartListAdapter, and used to write the product count and delivery
 * charge into MmPreferenceManager. Every successful add, lower or delete made from a row calls
 * getProdViewLists again, which rebuilds the adapter from fresh server data.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.ItemTouchHelperAdapter;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.interfaces.IItemClickListener;
import com.welletro.mmgroup_dsmart.model.DeliveryCharge;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen with a navigation drawer. It also handles clicks on the checkout button, its
 * surrounding frame and the empty-cart image.
 */
public class ActMyOrders extends ActBaseNav implements NavigationView.OnNavigationItemSelectedListener, IItemClickListener, View.OnClickListener{
    private RecyclerView recyclerView;
    private CartListAdapter catAdapter;
    private ArrayList<ProdCountModel> prodCountModelArrayList;
    private ArrayList<DeliveryCharge> deliveryChargeArrayList;
    private Button checkout;
    private ImageView emptycart;
    private TextView checkOutAmount, shopAddress, shopMobile, totalQty;
    private TextView itemCountTextView, item_count;
    private FrameLayout item_counter, checkout_envelop;
    private MmPreferenceManager mmPreferenceManager;
    private static int SPLASH_TIME_OUT = 1000;
    /**
     * upCount is written by the row buttons as unit price times new quantity, and read when a
     * quantity update succeeds. delivery_amt and delivery_charg stay 0 until the delivery-rule
     * reply has been parsed.
     */
    private float upCount = 0, delivery_amt, delivery_charg;
    /**
     * Delivery charge last worked out from the cart total, rounded to a whole number.
     */
    private int delamt;
    private String ProductCount = "";
    String mob;
    String shopAdd;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myorder);
        initialize();
    }

    /**
     * Binds the views and shows the stored product count on the badge. A stored "0" is shown as
     * blank text, which the checkout handlers treat as an empty cart.
     */
    private void initialize() {
        setTitle(R.string.mydeliveries);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        checkout.setText("Continue");
        checkout_envelop = (FrameLayout) findViewById(R.id.checkout_envelop);
        checkout_envelop.setOnClickListener(this);
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        shopAddress = (TextView) findViewById(R.id.textAddress);
        totalQty = (TextView) findViewById(R.id.total_qty);
        itemCountTextView = (TextView) findViewById(R.id.item_count);
        item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setVisibility(View.VISIBLE);
        emptycart = (ImageView) findViewById(R.id.emptycart);
        emptycart.setOnClickListener(this);
        // Read through the shared instance rather than the mmPreferenceManager field. Both are
        // built from the application context.
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        item_count = (TextView) findViewById(R.id.cart_count);
        // If the stored count were null, equals would throw, and the catch would leave the badge
        // text as it was.
        try {
            if (ProductCount.equals("0")) {
                item_count.setText("");
            } else {
                item_count.setText(ProductCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the cart is read once the delivery rule has come, since its rows are charged by that rule
        getDeliveryCharge();
    }

    /**
     * Dispatches on view id. The checkout button and its frame behave the same way: an empty badge
     * shows a toast, and otherwise ActPlaceTime opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkout:
                // Empty badge text is the empty-cart test. Initialize, onResume and the cart
                // reload all blank the badge whenever the count is "0".
                if (item_count.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Add Product to Cart", Toast.LENGTH_SHORT).show();
            } else {
                Intent mIntent = new Intent(getApplicationContext(), ActPlaceTime.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
                break;
            // A tap on the empty-cart image goes back to the dashboard. getProdViewLists also sets
            // its own listener on this view, which replaces this case.
            case R.id.emptycart:
                Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.checkout_envelop:
                if (item_count.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Add Product to Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mInten = new Intent(getApplicationContext(), ActPlaceTime.class);
                    startActivity(mInten);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
                break;
        }
    }

    /**
     * Back opens the dashboard and then finishes this screen. finishAfterTransition is an API 21
     * method, hence the Lollipop annotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {
        Intent yourIntent = new Intent(getApplicationContext(), ActDashboard.class);
        startActivity(yourIntent);
        finishAfterTransition();
    }

    // Get product list
    private void getProdViewLists() {
        // The dialog is set up, and later hidden or dismissed in the callbacks so that it does not
        // block input.
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString ss1 = new SpannableString("");
            ss1.setSpan("s", 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(ss1);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // GET request to the cart-list endpoint, with the user's stored key id appended
            // directly to the URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.getCartList + mmPreferenceManager.getKeyId(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("My Order VIEW - " + response);
                    progressDialog.hide();
                    try {
                        // A new list is built on every reply, so a reload never appends to old
                        // rows.
                        prodCountModelArrayList = new ArrayList<>();
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonArraylist = object.getJSONArray("data");
                        // Each element of "data" must have every listed key. If any key is
                        // missing, getString throws and control jumps to the JSONException branch,
                        // which shows the empty state.
                        for (int i = 0; i < jsonArraylist.length(); i++) {
                            JSONObject jsonObject = jsonArraylist.getJSONObject(i);
                            ProdCountModel productqtMdl = new ProdCountModel();
                            productqtMdl.setId(jsonObject.getString("id"));
                            productqtMdl.setProduct_id(jsonObject.getString("product_id"));
                            productqtMdl.setProduct_name(jsonObject.getString("product_name"));
                            productqtMdl.setQuantity(jsonObject.getString("quantity"));
                            productqtMdl.setProduct_image(jsonObject.getString("product_image"));
                            productqtMdl.setUnit_price(jsonObject.getString("unit_price"));
                            productqtMdl.setRow_total(jsonObject.getString("row_total"));
                            productqtMdl.setDiscount_price(jsonObject.getString("discount_price"));
                            productqtMdl.setTotal_discount(jsonObject.getString("total_discount"));
                            productqtMdl.setTotal_items(jsonObject.getString("total_items"));
                            productqtMdl.setGrand_total(jsonObject.getString("grand_total"));
                            productqtMdl.setGrand_discount(jsonObject.getString("grand_discount"));
                            productqtMdl.setProduct_count(jsonObject.getString("product_count"));
                            prodCountModelArrayList.add(productqtMdl);
                        }
                        // The freshly built list goes into a static field on Constants, so it
                        // stays available after this callback ends.
                        Constants.prodCountModelArrayList = prodCountModelArrayList;
                        // runs once for an empty cart, so that its empty state shows
                        for (int i = 0; i == 0 || i < prodCountModelArrayList.size(); i++) {
                            // An empty list hides the amount, address and list, stores count "0",
                            // and makes the empty-cart image lead back to the dashboard.
                            if (prodCountModelArrayList.size()==0){
                                checkOutAmount.setVisibility(View.GONE);
                                MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                                item_count.setText("");
                                shopAddress.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptycart.setVisibility(View.VISIBLE);
                                emptycart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                    }
                                });
                            }
                            else {
                                emptycart.setVisibility(View.GONE);
                                // This runs once for each row, so the amount, delivery charge and
                                // product count left on screen and in preferences come from the
                                // last row.
                                checkOutAmount.setText(getString(R.string.rupees) + " " + prodCountModelArrayList.get(i).getGrand_total());
                                float delv = Float.parseFloat(prodCountModelArrayList.get(i).getGrand_total());
                                // Delivery charge rule on the rounded grand total. For example,
                                // with delivery_amt 500 and delivery_charg 40: a total of 500.4
                                // rounds to 500, which is <= 500, so the charge is 0. A total of
                                // 501 gives a charge of 40, stored as "40". A total that rounds to
                                // 0 is never charged.
                                if (Math.round(delv) == 0) {
                                    delamt = 0;
                                    MmPreferenceManager.getInstance(getApplicationContext()).setDelivery("0");
                                } else if (Math.round(delv) <= delivery_amt) {
                                    delamt = 0;
                                    MmPreferenceManager.getInstance(getApplicationContext()).setDelivery("0");
                                } else if (Math.round(delv) >= delivery_amt) {
                                    delamt = Math.round(delivery_charg);
                                    MmPreferenceManager.getInstance(getApplicationContext()).setDelivery(String.valueOf(delamt));
                                }
                                MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count(prodCountModelArrayList.get(i).getProduct_count());
                                item_count.setText(prodCountModelArrayList.get(i).getProduct_count());
                            }
                        }

                        // A new adapter and layout manager are attached on each reload. The new
                        // adapter takes over from any earlier one, so row callbacks always act on
                        // the list they were bound from.
                        recyclerView.setHasFixedSize(true);
                        catAdapter = new CartListAdapter(getApplicationContext(), prodCountModelArrayList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(catAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        checkOutAmount.setVisibility(View.GONE);
                        MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                        item_count.setText("");
                        recyclerView.setVisibility(View.GONE);
                        emptycart.setVisibility(View.VISIBLE);
                        emptycart.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // 30-second socket timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the delivery rule and then always starts the cart load, whether the reply parses or
     * the request fails. A failure leaves the previous rule values, which are 0 on first load.
     */
    private void getDeliveryCharge() {
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString ss1 = new SpannableString("");
            ss1.setSpan("s", 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(ss1);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.deliverycharge, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("My Order VIEW - " + response);
                    progressDialog.hide();
                    try {

                        JSONObject object = new JSONObject(response);
                        JSONArray jsonArray = object.getJSONArray("data");

                        // Both values come from the first element of "data". An empty array makes
                        // getJSONObject(0) throw JSONException, so the rule keeps its earlier
                        // values.
                        delivery_amt = Float.parseFloat(jsonArray.getJSONObject(0).getString("deliv_amount"));
                        delivery_charg = Float.parseFloat(jsonArray.getJSONObject(0).getString("above_500"));

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // The cart loads after the try and catch block, so a parse failure still shows
                    // the cart.
                    getProdViewLists();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Loading the cart here too means a failed rule request does not leave the
                    // screen blank.
                    getProdViewLists();
                }
            });
            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Place Order
    private void orderSubmit() {
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString ss1 = new SpannableString("");
            ss1.setSpan("s", 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(ss1);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.placeOrder, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        JSONObject object = new JSONObject(response);
                        // getString throws if "msg" is missing. The catch below then dismisses the
                        // dialog and nothing else happens.
                        String result = object.getString("msg");
                        if (result.equals("Success...!!!")) {
                            MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                            Intent intent = new Intent(getApplicationContext(), ActOrderSuccess.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", mmPreferenceManager.getKeyId());
                    System.out.println("PARAMS " + params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<String, String>();
                    // Matches the form encoding of the params above.
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    return header;
                }
            };
            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Re-reads the stored count each time the screen comes back to the foreground, so the badge
     * shows the last value stored, with "0" shown as blank.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        try {
            if (ProductCount.equals("0")) {
                item_count.setText("");
            } else {
                item_count.setText(ProductCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Adapter for cart rows. Each row's buttons post a change to the server and then reload the
     * whole cart through the outer activity, rather than editing this list in place.
     */
    public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.LViewHolder> implements ItemTouchHelperAdapter{

        private Context context;
        private ArrayList<ProdCountModel> cProductModelArrayList;
        private AdapterView.OnItemClickListener clickListener;
        private float count = 0;
        /**
         * p_id is shared by all rows. Binding a row overwrites it, and each button sets it to its
         * own row's product just before posting, so it holds the clicked product when
         * postIncrement copies it.
         */
        String p_id, aQuantity;
        private MmPreferenceManager mmPreferenceManager;
        Activity mActivity;
        /**
         * Unit price of the clicked row, parsed from the model string at click time.
         */
        float cValue;
        String userid, shopAdd;

        public CartListAdapter(Context context, ArrayList<ProdCountModel> productModelArrayList) {
            this.context = context;
            this.cProductModelArrayList = productModelArrayList;
        }

        @Override
        public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cart_list, parent, false);
            return new LViewHolder(itemView);
        }

        /**
         * Fills one row from its model. The quantity shown in the row is also the value the plus
         * and minus buttons read back and parse.
         */
        @Override
        public void onBindViewHolder(final LViewHolder holder, final int position) {
            final ProdCountModel model = cProductModelArrayList.get(position);
            Glide.with(context).load(model.getProduct_image()).into(holder.imagView);
            holder.itemName.setText(model.getProduct_name());
                holder.itemCost.setText("\u20b9" + model.getUnit_price());
                // This assignment happens on every bind, so p_id points at the most recently bound
                // row until a button is tapped.
                p_id = cProductModelArrayList.get(position).getProduct_id();
                holder.itemDesc.setText("Qty : " + model.getQuantity());
                // A new preference manager is created each time a row is bound. postIncrement
                // later reads the user id through it.
                mmPreferenceManager = new MmPreferenceManager(context);
                shopAdd = mmPreferenceManager.getKeyShopaddress();
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.quanitity.setText(model.getQuantity());

                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion sends the cart row's own id, not its product id.
                        postDelete(cProductModelArrayList.get(position).getId());
                    }
                });
                holder.addItem.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Starts from the displayed quantity and adds one, stopping at 20. For
                        // example, 19 becomes 20, is posted as "20" and shows the limit toast. At
                        // 20 the value stays 20, "20" is posted again and the toast shows again.
                        count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                        if (count < 20) {
                            count = count + 1;
                        }
                        cValue = Float.parseFloat(cProductModelArrayList.get(position).getUnit_price());

                        // Line total for the new quantity. For example, a unit price of 45.5 at
                        // quantity 3 gives 136.5, which is copied to Constants.selectedPrice once
                        // the post succeeds.
                        upCount = cValue * count;
                        p_id = cProductModelArrayList.get(position).getProduct_id();

                        // Math.round turns the float back into a whole number, so the text and the
                        // posted quantity read "3" rather than "3.0".
                        holder.quanitity.setText("" + Math.round(count));
                        postIncrement(holder.quanitity.getText().toString().trim());
                        if (count >= 20) {
                            Toast.makeText(getApplicationContext(), "Only Limit for 20 ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            holder.removeItem.findViewById(R.id.remove_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lowers the displayed quantity by one, but not below 0. Going from 1 to 0, or
                    // tapping a row already shown at 0, goes to deletion.
                    count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                    if (count >= 1) {
                        count = count - 1;
                    }
                    cValue = Float.parseFloat(cProductModelArrayList.get(position).getUnit_price());
                    upCount = cValue * count;

                    p_id = cProductModelArrayList.get(position).getProduct_id();
                    holder.quanitity.setText("" + Math.round(count));
                    // A quantity of zero removes the cart row instead of updating it
                    if (count == 0){
                        postDelete(cProductModelArrayList.get(position).getId());
                    } else {
                        postIncrement(holder.quanitity.getText().toString().trim());
                    }
                }
            });

            }

        /**
         * Posts the new absolute quantity, not a change by one. A successful reply reloads the
         * whole cart so totals, delivery charge and badge are refreshed.
         */
        private void postIncrement(final String QtyCount) {
            // p_id is copied now, because getParams runs later on Volley's schedule, and by then
            // another bind or click may have changed the field.
            final String productId = p_id;
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try {
                SpannableString ss1 = new SpannableString("");
                ss1.setSpan("s", 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(ss1);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.addCart, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            // The reply must parse as JSON and contain "msg". If it does not, the
                            // catch skips the reload and the screen keeps its optimistic quantity.
                            String result = object.getString("msg");
                            Constants.selectedPrice = String.valueOf(upCount);
                            getProdViewLists();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("product_id", productId);
                        params.put("quantity", QtyCount);
                        params.put("user_id", mmPreferenceManager.getKeyId());
                        System.out.println("PARAMS " + params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Content-Type", "application/x-www-form-urlencoded");
                        return header;
                    }
                };
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Removes one cart row on the server by its row id, then reloads the cart. No user id is
         * sent.
         */
        private void postDelete(final String ProductID) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try {
                SpannableString ss1 = new SpannableString("");
                ss1.setSpan("s", 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(ss1);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.deleCart, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            // As in postIncrement, the cart reloads only when the reply parses and
                            // contains "msg".
                            String result = object.getString("msg");
                            getProdViewLists();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", ProductID);
                        System.out.println("PARAMS " + params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Content-Type", "application/x-www-form-urlencoded");
                        return header;
                    }
                };
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public int getItemCount() {
            return cProductModelArrayList.size();
        }

        /**
         * Swipe removal: the row is dropped from this list and the view is notified. No server
         * request is made, so the next reload brings the row back if it is still in the server
         * cart.
         */
        @Override
        public void onItemDismiss(int position) {

            cProductModelArrayList.remove(position);
            notifyItemRemoved(position);
        }

        public void onItemMove(int fromPosition, int toPosition) {

        }

        /**
         * Holds the views of one cart row. Its click handler does nothing, because the buttons get
         * their own listeners in onBindViewHolder.
         */
        public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView itemName;
            TextView itemDesc;
            TextView itemCost;
            TextView availability, addItem, removeItem, quanitity;
            ImageView imagView, deleteImage;
            CardView card;
            LinearLayout card1;

            public LViewHolder(View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(R.id.cardlist_item);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
                itemDesc = (TextView) itemView.findViewById(R.id.item_short_desc);
                itemCost = (TextView) itemView.findViewById(R.id.item_price);
                availability = (TextView) itemView.findViewById(R.id.iteam_avilable);
                // Marks the name view as selected, the state a TextView needs before marquee
                // scrolling can run.
                itemName.setSelected(true);
                imagView = (ImageView) itemView.findViewById(R.id.product_thumb);
                deleteImage = (ImageView) itemView.findViewById(R.id.deleteImage);
                addItem = (TextView) itemView.findViewById(R.id.add_item);
                removeItem = (TextView) itemView.findViewById(R.id.remove_item);
                quanitity = (TextView) itemView.findViewById(R.id.iteam_amount);

            }


            @Override
            public void onClick(View view) {

            }
        }
    }

    /**
     * Required by IItemClickListener. It does nothing here, because row actions are handled inside
     * CartListAdapter.
     */
    @Override
    public void onItemClick(Object itemClicked, int position, Object itemTouched) {

    }
}
