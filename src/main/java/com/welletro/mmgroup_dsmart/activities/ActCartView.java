/*
 * Shows the products of one category and type fetched from the server, and lets the user raise or
 * lower each product's cart quantity with plus and minus buttons. initialize reads the category
 * ids from the launching Intent and calls getCatTypeLists, whose response builds CProductModel
 * rows and attaches a CartViewAdapter to the RecyclerView. Each quantity change posts to the
 * add-cart endpoint, or, when the quantity falls to zero, looks up the cart row id and posts a
 * delete; both paths then re-fetch the cart list to refresh the badge count, total quantity and
 * grand total. The adapter writes into this activity's fields and views, into Constants and into
 * the stored product count in MmPreferenceManager.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.welletro.mmgroup_dsmart.model.CProductModel;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.model.UserListModel;
import com.welletro.mmgroup_dsmart.model.ViewModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;
import com.welletro.mmgroup_dsmart.utils.ProgressDialog1;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the product list, the cart badge and the totals bar; the nested CartViewAdapter updates
 * these views directly after each cart request returns.
 */
public class ActCartView extends ActBaseNav implements View.OnClickListener {

    private List<ViewModel> viewlist = new ArrayList<>();
    private ArrayList<CProductModel> cProductModelArrayList;
    private RecyclerView recyclerView;
    private CartViewAdapter catAdapter;
    private ImageView navi_back;
    String cat_id;
    String catType_id;
    private TextView checkOutAmount;
    private Button checkout;
    private BigDecimal checkoutAmount = new BigDecimal(BigInteger.ZERO);
    private ArrayList<UserListModel> userListModelArrayList;
    private TextView totalQty,item_count;
    private TextView itemCountTextView;
    private int itemCount = 0;
    /**
     * Unit price times quantity from the most recent plus or minus tap on any row; a successful
     * add-cart post copies it into Constants.selectedPrice.
     */
    private float upCount = 0;
    /**
     * Cart rows parsed from the latest cart-list response, replaced on every fetch by
     * getProdViewLists and postDeleteProduct.
     */
    private ArrayList<ProdCountModel> prodCountModelArrayList;
    private FrameLayout checkout_envelop;
    private FrameLayout item_counter;
    /**
     * Badge count as stored in MmPreferenceManager; the value "0" is shown as a blank badge
     * instead of a zero.
     */
    private String ProductCount="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_card_view);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.app_name);
        // Changes the app-wide default typeface before the views are looked up; tf below is
        // applied separately to the total quantity label.
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/RobotoCondensedRegular.ttf");
        Intent intent = getIntent();
        // Both extras go straight into the product URL in getCatTypeLists; a missing extra is
        // null, and string concatenation then appends the text null.
        cat_id = intent.getStringExtra("cat_id");
        catType_id = intent.getStringExtra("catType_id");
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setOnClickListener(this);
        item_count = (TextView)findViewById(R.id.cart_count);
        checkout_envelop = (FrameLayout) findViewById(R.id.checkout_envelop);
        checkout_envelop.setOnClickListener(this);
        item_counter.setVisibility(View.VISIBLE);
        totalQty = (TextView) findViewById(R.id.total_qty);
        totalQty.setTypeface(tf);
        // Holds the list by reference, so onResume sees whatever Constants.userListModelArrayList
        // held when this screen was created.
        userListModelArrayList = Constants.userListModelArrayList;
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        // Hidden from the start, although getProdViewLists still writes the grand total into it.
        checkOutAmount.setVisibility(View.GONE);
        String PRICELIST = Constants.selectedPrice;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // The try keeps a failed equals call from stopping initialization; the exception is only
        // printed and the badge keeps its layout text.
        try {
            if(ProductCount.equals("0")){
                item_count.setText("");
            }else {
                item_count.setText(ProductCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last because its response handler needs recyclerView, which is found above.
        getCatTypeLists();
    }

    /**
     * RequiresApi is needed because finishAfterTransition exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored count on each return to this screen, so the badge shows the value
        // last written to MmPreferenceManager, including writes made while this screen was in the
        // background.
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        try {
            if(ProductCount.equals("0")){
                item_count.setText("");
            }else {
                item_count.setText(ProductCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any user entry has active equal to "0", this screen opens ActSignIn and finishes. The
        // loop does not stop at the first match, so each inactive entry starts the sign-in
        // activity again. A null list throws, and the catch only prints it.
        try {
            for (int i = 0; i < userListModelArrayList.size(); i++) {
                if (userListModelArrayList.get(i).getActive().equals("0")) {
                    Intent intent1 = new Intent(getApplicationContext(), ActSignIn.class);
                    startActivity(intent1);
                    finishAfterTransition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the badge frame and the checkout frame open ActMyOrders with the same slide
        // animation.
        switch (view.getId()) {
            case R.id.item_counter:
                Intent intent = new Intent(getApplicationContext(), ActMyOrders.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.checkout_envelop:
                Intent intent1 = new Intent(getApplicationContext(), ActMyOrders.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the home button, onBackPressed runs first and finishAfterTransition follows.
        // Returning true for every item means no menu selection ever reaches the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finishAfterTransition();
        }
        return true;
    }

    /**
     * Fetches the products with a GET to ApiUtils.getProduct followed by cat_id, "&type=" and
     * catType_id. The response must be an object whose "data" array holds rows with all eight
     * string fields; any missing field throws JSONException, which drops the whole list and leaves
     * the RecyclerView with no adapter. The progress dialog is hidden on success and dismissed on
     * a network error.
     */
    private void getCatTypeLists() {
        final ProgressDialog1 progressDialog = new ProgressDialog1(ActCartView.this);
        try {
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.getProduct + cat_id + "&type=" + catType_id,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.hide();
                            // A fresh list on every response, so a repeated fetch never appends to
                            // older rows.
                            cProductModelArrayList = new ArrayList<>();
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONArray getJsonArray = object.getJSONArray("data");
                                for (int i = 0; i < getJsonArray.length(); i++) {
                                    JSONObject catTypeObj = getJsonArray.getJSONObject(i);
                                    CProductModel cProductModel = new CProductModel();
                                    cProductModel.setCategory_id(catTypeObj.getString("category_id"));
                                    cProductModel.setCategory_type_id(catTypeObj.getString("category_type_id"));
                                    cProductModel.setProduct_id(catTypeObj.getString("product_id"));
                                    cProductModel.setProduct(catTypeObj.getString("product"));
                                    cProductModel.setAvailable_qty(catTypeObj.getString("available_qty"));
                                    cProductModel.setProduct_price(catTypeObj.getString("product_price"));
                                    cProductModel.setMrprice(catTypeObj.getString("mrp_price"));
                                    cProductModel.setProduct_image(catTypeObj.getString("product_image"));
                                    cProductModelArrayList.add(cProductModel);
                                }
                                // Row changes never resize the RecyclerView itself, which lets it
                                // skip a full layout pass on updates.
                                recyclerView.setHasFixedSize(true);
                                // The adapter receives this same list object, so rows removed in
                                // the adapter also disappear from this field.
                                catAdapter = new CartViewAdapter(getApplicationContext(), cProductModelArrayList);
                                RecyclerView.LayoutManager recyce = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(recyce);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(catAdapter);
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                        }
                    }
            );
            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // The first timeout is 30000 ms; retry count and backoff multiplier keep Volley's
            // defaults, so each retry waits longer than the one before.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one CProductModel per row and turns plus and minus taps into cart requests. count,
     * cValue and p_id are shared by every row instead of being kept per row: each tap overwrites
     * them before its request is sent. The other request methods chain from here, and every
     * successful change ends in getProdViewLists refreshing the activity's totals.
     */
    public class CartViewAdapter extends RecyclerView.Adapter<CartViewAdapter.LViewHolder> implements ItemTouchHelperAdapter {

        private AdapterView.OnItemClickListener clickListener;
        private ArrayList<CProductModel> cProductModelArrayList;
        private float count = 0;
        private Context context;
        private MmPreferenceManager mmPreferenceManager;
        String p_id, userid;
        float cValue;
        String aQuantity;
        /**
         * context is the application context passed in by getCatTypeLists; it feeds Glide, the
         * layout inflater, MmPreferenceManager and the dialogs built in postDelete,
         * getProdViewLists and postDeleteProduct.
         */
        public CartViewAdapter(Context context,
                               ArrayList<CProductModel> cProductModelArrayList) {
            this.context = context;
            this.cProductModelArrayList = cProductModelArrayList;
        }

        @Override
        public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
            LViewHolder lViewHolder = new LViewHolder(v);
            return lViewHolder;
        }

        @Override
        public void onBindViewHolder(final LViewHolder holder, final int position) {
            final CProductModel cProductModel = cProductModelArrayList.get(position);
            Glide.with(context).load(cProductModel.getProduct_image()).into(holder.imagView);
            holder.itemName.setText(cProductModel.getProduct());
            holder.itemCost.setText(getString(R.string.rupees) + cProductModel.getProduct_price());
            holder.mrprice.setVisibility(View.VISIBLE);
            // An empty MRP is shown as 0. Both branches add the strike-through flag with OR, so
            // flags already on the recycled view are kept.
            if (cProductModel.getMrprice().equals("")) {
                holder.mrprice.setText("MRP: " + getString(R.string.rupees) + " " + 0);
                holder.mrprice.setPaintFlags(holder.mrprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mrprice.setText("MRP: " + getString(R.string.rupees) + " " + cProductModel.getMrprice());
                holder.mrprice.setPaintFlags(holder.mrprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.itemDesc.setVisibility(View.GONE);
            // Recreated on every bind. postIncrement, getProdViewLists and postDeleteProduct read
            // the user id from whichever instance the last bind stored.
            mmPreferenceManager = new MmPreferenceManager(context);
            userid = mmPreferenceManager.getKeyId();
            aQuantity = cProductModelArrayList.get(position).getAvailable_qty();
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The plus and minus handlers parse this text as a float, so the model's quantity must
            // be numeric text for a tap to work.
            holder.quanitity.setText(cProductModel.getQuantity());

            // The plus tap reads the current quantity from the row's text, adds one only while it
            // is below the available stock, then posts the new quantity. For example, with text
            // "2", available "5" and price "40", count becomes 3, upCount becomes 120, the text
            // becomes "3" and postIncrement("3") is sent. The post goes out even when the stock
            // limit blocked the increase.
            holder.addItem.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                    if (count < Float.parseFloat(cProductModelArrayList.get(position).getAvailable_qty())) {
                        count++;
                    }
                    cValue = Float.parseFloat(cProductModelArrayList.get(position).getProduct_price());
                    upCount = cValue*count;
                    p_id = cProductModelArrayList.get(position).getProduct_id();
                    // Math.round turns the float count back into whole-number text, so the field
                    // shows "3" rather than "3.0".
                    holder.quanitity.setText(""+Math.round(count));
                    cProductModel.setQuantity(""+Math.round(count));
                    postIncrement(holder.quanitity.getText().toString().trim());
                    // Checked after the post, so the toast appears on the tap that reaches the
                    // limit: with text "4" and available "5", count becomes 5 and the toast shows
                    // at once. Parsing with Integer.parseInt means the available quantity must be
                    // whole-number text here, while the earlier comparison accepts decimals.
                    if(count >= Integer.parseInt(cProductModelArrayList.get(position).getAvailable_qty())){
                        Toast.makeText(getApplicationContext(), "Stocks Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The minus tap lowers the quantity by one unless it is already 0. When the result is
            // 0 the cart row is deleted instead of being posted as quantity 0: text "1" becomes 0
            // and calls postDeleteProduct with the product id, and text "0" stays 0 and also sends
            // a delete.
            holder.removeItem.findViewById(R.id.remove_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                    if (count >= 1) {
                        count--;
                    }
                    cValue = Float.parseFloat(cProductModelArrayList.get(position).getProduct_price());
                    upCount = cValue*count;
                    p_id = cProductModelArrayList.get(position).getProduct_id();
                    holder.quanitity.setText(""+Math.round(count));
                    cProductModel.setQuantity(""+Math.round(count));
                    if (count == 0) {
                        postDeleteProduct(cProductModelArrayList.get(position).getProduct_id());
                    } else {
                        postIncrement(holder.quanitity.getText().toString().trim());
                    }
                }
            });
        }

        /**
         * Posts product_id, quantity s and user_id as a form-encoded body to ApiUtils.addCart. On
         * success the response must have a "msg" field; without it the catch runs and
         * getProdViewLists is skipped, so the totals stay unchanged. A network error shows a toast
         * with Volley's message.
         */
        private void postIncrement(String s) {
             // p_id is copied into a final local before the request is built, because getParams
             // runs later when Volley sends the request; by then another tap may already have
             // overwritten p_id.
             final String productId = p_id;
             // Built on the activity, since showing a dialog needs a window token. The dialogs in
             // the other request methods use the adapter's application context and are never
             // shown.
             final ProgressDialog dialog = new ProgressDialog(ActCartView.this);
            try {
                SpannableString ss2 = new SpannableString("");
                ss2.setSpan("s", 0, "".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog.setMessage(ss2);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                StringRequest req = new StringRequest(Request.Method.POST, ApiUtils.addCart,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(response);
                                    String message = obj.getString("msg");
                                    // Stores the last tapped row's price times quantity, not a
                                    // cart total, and only after the server accepted the change.
                                    Constants.selectedPrice = String.valueOf(upCount);
                                    getProdViewLists();
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("product_id", productId);
                        params.put("quantity", s);
                        // The user id is read when Volley builds the body, not when the tap
                        // happened.
                        params.put("user_id", mmPreferenceManager.getKeyId());
                        System.out.println("PARAMS " + params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // Form encoding matches the body that Volley builds from getParams.
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }
                };
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                req.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(req);
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        /**
         * Removes one cart row by posting its cart entry id, not the product id, to
         * ApiUtils.deleCart. A response with "msg" triggers getProdViewLists so the badge and
         * totals drop; a response without it, or a network error, leaves the display as it was.
         */
        private void postDelete(String s) {
            final ProgressDialog dialog = new ProgressDialog(context);
            try {
                SpannableString ss2 = new SpannableString("");
                ss2.setSpan("s", 0, "".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog.setMessage(ss2);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                StringRequest req = new StringRequest(Request.Method.POST, ApiUtils.deleCart,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(response);
                                    String message = obj.getString("msg");
                                    getProdViewLists();
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", s);
                        System.out.println("PARAMS " + params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }
                };
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                req.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(req);
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        /**
         * Fetches the user's cart with a GET to ApiUtils.getCartList followed by the user id and
         * redraws the badge, stored count, total quantity and grand total. The displays are reset
         * to empty and zero before parsing, so a response with no rows leaves them reset. Every
         * cart row carries the cart-wide fields, and the loop below overwrites the views once per
         * row, so the values of the last row are the ones left on screen.
         */
        private void getProdViewLists() {
             final ProgressDialog dialog = new ProgressDialog(context);
            try {
                SpannableString ss2 = new SpannableString("");
                ss2.setSpan("s", 0, "".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog.setMessage(ss2);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.getCartList + mmPreferenceManager.getKeyId(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dialog.hide();
                                // Replaced before parsing, so rows from an earlier fetch never mix
                                // into this one.
                                prodCountModelArrayList = new ArrayList<>();
                                // an empty cart (no rows, or no "data") leaves no count and no totals
                                MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                                item_count.setText("");
                                checkOutAmount.setText("Grand Total " + getString(R.string.rupees) + 0);
                                totalQty.setText("Total Qty : " + 0);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONArray getJsonArray = object.getJSONArray("data");
                                    // All eleven fields are read with getString, so a row missing
                                    // any of them throws and stops the parse at that row.
                                    for (int i = 0; i < getJsonArray.length(); i++) {
                                        JSONObject countObj = getJsonArray.getJSONObject(i);
                                        ProdCountModel prodCountModel = new ProdCountModel();
                                        prodCountModel.setId(countObj.getString("id"));
                                        prodCountModel.setProduct_id(countObj.getString("product_id"));
                                        prodCountModel.setQuantity(countObj.getString("quantity"));
                                        prodCountModel.setProduct_image(countObj.getString("product_image"));
                                        prodCountModel.setUnit_price(countObj.getString("unit_price"));
                                        prodCountModel.setRow_total(countObj.getString("row_total"));
                                        prodCountModel.setDiscount_price(countObj.getString("discount_price"));
                                        prodCountModel.setTotal_discount(countObj.getString("total_discount"));
                                        prodCountModel.setTotal_items(countObj.getString("total_items"));
                                        prodCountModel.setGrand_total(countObj.getString("grand_total"));
                                        prodCountModel.setProduct_count(countObj.getString("product_count"));
                                        prodCountModelArrayList.add(prodCountModel);
                                    }
                                    // Assigned only after every row parsed, so after a parse
                                    // failure Constants keeps the list from the previous
                                    // successful fetch.
                                    Constants.prodCountModelArrayList = prodCountModelArrayList;
                                    // With rows whose product_count is "3" and total_items is "7",
                                    // the badge and stored count become "3" and the label shows
                                    // Total Qty : 7.
                                    for (int i = 0; i < prodCountModelArrayList.size(); i++) {
                                        checkOutAmount.setText("Grand Total " + getString(R.string.rupees) + prodCountModelArrayList.get(i).getGrand_total());
                                        MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count(prodCountModelArrayList.get(i).getProduct_count());
                                        item_count.setText(prodCountModelArrayList.get(i).getProduct_count());
                                        totalQty.setText("Total Qty : "+prodCountModelArrayList.get(i).getTotal_items());
                                    }
                                } catch (JSONException e) {
                                    // The resets above have already run, so after a malformed
                                    // response the badge is blank and the totals show zero.
                                    e.printStackTrace();
                                    item_count.setText("");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                            }
                        }
                );
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * Deletes a product from the cart in two steps: it fetches the cart list, then calls
         * postDelete with the cart entry id of each row whose product_id equals s. If no row
         * matches, nothing is deleted and the totals are not refreshed. Each postDelete that
         * succeeds then triggers its own getProdViewLists.
         */
        private void postDeleteProduct(String s) {
            final ProgressDialog dialog = new ProgressDialog(context);
            try {
                SpannableString ss2 = new SpannableString("");
                ss2.setSpan("s", 0, "".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog.setMessage(ss2);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Looks up the cart entry id for this product, then deletes it
                StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.getCartList + mmPreferenceManager.getKeyId(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dialog.hide();
                                try {
                                    // Both this method and getProdViewLists write the activity's
                                    // list field, so whichever response arrives last decides its
                                    // contents.
                                    prodCountModelArrayList = new ArrayList<>();
                                    JSONObject object = new JSONObject(response);
                                    JSONArray getJsonArray = object.getJSONArray("data");
                                    for (int i = 0; i < getJsonArray.length(); i++) {
                                        JSONObject countObj = getJsonArray.getJSONObject(i);
                                        ProdCountModel prodCountModel = new ProdCountModel();
                                        prodCountModel.setId(countObj.getString("id"));
                                        prodCountModel.setProduct_id(countObj.getString("product_id"));
                                        prodCountModel.setQuantity(countObj.getString("quantity"));
                                        prodCountModel.setProduct_image(countObj.getString("product_image"));
                                        prodCountModel.setUnit_price(countObj.getString("unit_price"));
                                        prodCountModel.setRow_total(countObj.getString("row_total"));
                                        prodCountModel.setDiscount_price(countObj.getString("discount_price"));
                                        prodCountModel.setTotal_discount(countObj.getString("total_discount"));
                                        prodCountModel.setTotal_items(countObj.getString("total_items"));
                                        prodCountModel.setGrand_total(countObj.getString("grand_total"));
                                        prodCountModel.setProduct_count(countObj.getString("product_count"));
                                        prodCountModelArrayList.add(prodCountModel);
                                    }
                                    // Published before any delete is sent, so Constants still
                                    // lists the product that is about to be removed.
                                    Constants.prodCountModelArrayList = prodCountModelArrayList;
                                    for (int i = 0; i < prodCountModelArrayList.size(); i++) {
                                        if (prodCountModelArrayList.get(i).getProduct_id().equals(s)) {
                                            postDelete(prodCountModelArrayList.get(i).getId());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                            }
                        }
                );
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, which getCatTypeLists fills and onItemDismiss shrinks.
            return cProductModelArrayList.size();
        }

        /**
         * Removes the row only on this device, with no server call. Because the list is shared by
         * reference, the activity's cProductModelArrayList loses the row too. notifyItemRemoved
         * lets the RecyclerView animate just that row instead of redrawing every row.
         */
        @Override
        public void onItemDismiss(int position) {
            cProductModelArrayList.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

        /**
         * Finds the row views once for each inflated layout, so onBindViewHolder only sets text,
         * images and listeners on recycled rows.
         */
        public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView itemName, itemDesc, itemCost, availability, quanitity, addItem, removeItem,mrprice,total_qty;
            ImageView imagView;
            CardView card;
            LinearLayout card1;

            public LViewHolder(View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(R.id.cardlist_item);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
                itemDesc = (TextView) itemView.findViewById(R.id.item_short_desc);
                itemCost = (TextView) itemView.findViewById(R.id.item_price);
                mrprice = (TextView)itemView.findViewById(R.id.mrprice);
                availability = (TextView) itemView.findViewById(R.id.iteam_avilable);
                quanitity = (TextView) itemView.findViewById(R.id.iteam_amount);
                itemName.setSelected(true);
                imagView = (ImageView) itemView.findViewById(R.id.product_thumb);
                // addItem and removeItem are already the add_item and remove_item views, so the
                // findViewById calls in onBindViewHolder return the same views.
                addItem = (TextView) itemView.findViewById(R.id.add_item);
                removeItem = (TextView) itemView.findViewById(R.id.remove_item);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(final View v) {

            }

        }
    }
}
