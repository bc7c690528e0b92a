/*
 * Shows the signed-in user's cart, lets them change item quantities, and places the order. On
 * creation the screen fetches the cart with a GET request and refills the shared list
 * prodCountModelArrayList. It then sets a new CartListAdapter on the RecyclerView. The bottom bar
 * shows the grand total and product count, or an empty-cart image when no rows come back. A plus
 * or minus tap in a row posts that row's new quantity to the add-cart endpoint, and each reply
 * triggers a full re-fetch of the cart; placing the order posts the user id and, on the exact
 * success message, clears the stored cart count and opens the confirmation screen.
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
import android.text.Spannable;
import android.text.SpannableString;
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
 * Row quantity changes are handled inside CartListAdapter, and every button here is routed through
 * onClick; onItemClick is never reached by the code shown.
 */
public class ActMyOrders1 extends ActBaseNav implements
        NavigationView.OnNavigationItemSelectedListener, IItemClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * item_count (view cart_count) is the badge fed from the stored preference count, while
     * itemCountTextView (view item_count) shows product_count from the server reply, so the
     * similar names point at different views.
     */
    private TextView item_count, checkOutAmount, totalQty, itemCountTextView, shopAddress;
    private CartListAdapter catAdapter;
    private ArrayList<ProdCountModel> prodCountModelArrayList;
    /**
     * Cart count read from preferences in initialize and again in onResume; the value "0" is shown
     * as an empty badge rather than as the digit.
     */
    private String ProductCount = "";
    private FrameLayout item_counter, checkout_envelop;
    private ImageView emptycart;
    private MmPreferenceManager mmPreferenceManager;
    String shopAdd, userid;
    private Button checkout;
    /**
     * Unit price times quantity from the most recent plus or minus tap in a row, written by the
     * adapter and copied into Constants.selectedPrice once the add-cart post gets a reply.
     */
    private int upCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myorder);
        initialize();
    }

    private void initialize() {
        setTitle(R.string.mydeliveries);
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        prodCountModelArrayList = new ArrayList<>();
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        shopAdd = mmPreferenceManager.getKeyShopaddress();
        shopAddress = (TextView) findViewById(R.id.textAddress);
        shopAddress.setText(shopAdd);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        checkout.setText("Place Order");

        itemCountTextView = (TextView) findViewById(R.id.item_count);
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setVisibility(View.VISIBLE);
        checkout_envelop = (FrameLayout) findViewById(R.id.checkout_envelop);
        checkout_envelop.setOnClickListener(this);

        emptycart = (ImageView) findViewById(R.id.emptycart);
        emptycart.setOnClickListener(this);

        totalQty = (TextView) findViewById(R.id.total_qty);

        // Any exception from the comparison below is printed and the badge keeps its layout text.
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        item_count = (TextView) findViewById(R.id.cart_count);

        try {
            if (ProductCount.equals("0")) {
                item_count.setText("");
            } else {
                item_count.setText(ProductCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after every view above is looked up, because the response callback writes
        // straight into these views.
        getProdViewLists();
    }

    @Override
    public void onClick(View v) {
        // The empty-cart image returns to the dashboard, while the envelope frame and the button
        // both place the order.
        switch (v.getId()) {
            case R.id.emptycart:
                Intent i = new Intent(getApplicationContext(), ActDashboard.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.checkout_envelop:
                orderSubmit();
                break;
            case R.id.checkout:
                orderSubmit();
                break;
        }
    }

    /**
     * Loads the cart for the stored user id and rebuilds the list, totals and adapter from the
     * reply. It runs on screen creation and again after every quantity post, so each call replaces
     * what the previous one showed.
     */
    private void getProdViewLists() {
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString span3 = new SpannableString("");
            Spannable word3 = new SpannableString("");
            span3.setSpan("s", 0, word3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(span3);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The user id is appended directly to the cart URL, so getCartList must end where the
            // id belongs.
            StringRequest request = new StringRequest(Request.Method.GET,
                    ApiUtils.getCartList + mmPreferenceManager.getKeyId(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Brand VIEW - " + response);
                    progressDialog.hide();
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // an empty cart comes without "data"
                        JSONArray jsonArray = jObject.has("data") ? jObject.getJSONArray("data") : new JSONArray();
                        // Cleared before parsing so a re-fetch after a quantity change replaces
                        // the rows instead of appending duplicates.
                        prodCountModelArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            ProdCountModel pCountModel = new ProdCountModel();
                            // getString throws JSONException for any missing key. The catch below
                            // then shows a toast, and no new adapter is set, so rows parsed before
                            // the failure stay in the list while the old adapter remains on
                            // screen.
                            pCountModel.setProduct_id(jsonObject.getString("product_id"));
                            pCountModel.setProduct_name(jsonObject.getString("product_name"));
                            pCountModel.setQuantity(jsonObject.getString("quantity"));
                            pCountModel.setProduct_image(jsonObject.getString("product_image"));
                            pCountModel.setUnit_price(jsonObject.getString("unit_price"));
                            pCountModel.setRow_total(jsonObject.getString("row_total"));
                            pCountModel.setTotal_items(jsonObject.getString("total_items"));
                            pCountModel.setGrand_total(jsonObject.getString("grand_total"));
                            pCountModel.setProduct_count(jsonObject.getString("product_count"));

                            prodCountModelArrayList.add(pCountModel);
                        }

                        // runs once for an empty cart, so that its empty state shows
                        for (int i = 0; i == 0 || i < prodCountModelArrayList.size(); i++) {
                            if (prodCountModelArrayList.size() == 0){
                                checkOutAmount.setVisibility(View.GONE);
                                shopAddress.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptycart.setVisibility(View.VISIBLE);
                                emptycart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(), ActDashboard.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                    }
                                });
                            }
                            else {
                                emptycart.setVisibility(View.GONE);
                                // Each pass overwrites the total and count, so the last row's
                                // values are what stay visible; with two rows whose grand_total is
                                // "400" and "450", the bar ends at the rupee sign and "450".
                                checkOutAmount.setText(getString(R.string.rupees)+" "+prodCountModelArrayList.get(i).getGrand_total());
                                itemCountTextView.setText(prodCountModelArrayList.get(i).getProduct_count());
                            }
                        }
                        recyclerView.setHasFixedSize(true);
                        // A new adapter and layout manager are built on every load, but they share
                        // the same list object, which the adapter's onItemDismiss also edits.
                        catAdapter = new CartListAdapter(getApplicationContext(), prodCountModelArrayList);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                                LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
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
                }
            });

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            // Sets a 30-second timeout, with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored user id to the place-order endpoint. The reply's "msg" decides whether the
     * user moves to the confirmation screen or sees the message as a toast.
     */
    private void orderSubmit() {
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        try {
            SpannableString span3 = new SpannableString("");
            Spannable word3 = new SpannableString("");
            span3.setSpan("s", 0, word3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(span3);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            StringRequest request = new StringRequest(Request.Method.POST,
                    ApiUtils.placeOrder, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        JSONObject jObject = new JSONObject(response);
                        String msg = jObject.getString("msg");
                        // Only this exact text counts as success, so any other wording from the
                        // server, even a near match, is shown as a toast and the cart stays as it
                        // is.
                        if (msg.equals("Success...!!!")) {
                            // Resets the stored badge count, so the cart badge reads empty when
                            // this or another screen next reads the preference.
                            MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                            Intent i = new Intent(getApplicationContext(), ActOrderSuccess.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        } else {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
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
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = AppGlobals.getRequestQueue();
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every return to the screen, so a count changed elsewhere, for example reset
        // to "0" after an order, updates the badge.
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

    @Override
    public void onItemClick(Object object, int action, Object extra) {
    }

    /**
     * Binds one cart row per ProdCountModel and posts plus or minus taps back to the server. The
     * fields p_id, count and cValue are shared by every row and overwritten by each bind or tap.
     */
    public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.LViewHolder> implements ItemTouchHelperAdapter {

        private ArrayList<ProdCountModel> cProductModelArrayList;
        private Context context;
        private MmPreferenceManager mmPreferenceManager;
        private AdapterView.OnItemClickListener clickListener;

        String shopAdd, userid;
        int cValue;
        String aQuantity, p_id;
        Activity mActivity;
        private int count = 0;

        public CartListAdapter(Context context, ArrayList<ProdCountModel> cProductModelArrayList) {
            this.context = context;
            this.cProductModelArrayList = cProductModelArrayList;
        }

        @Override
        public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cart_list, parent, false);

            return new LViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final LViewHolder holder, final int position) {
            // position is captured as final, so the tap handlers below read the row that was at
            // this position when it was bound.
            final ProdCountModel pCModel = cProductModelArrayList.get(position);

            Glide.with(context)
                    .load(pCModel.getProduct_image())
                    .into(holder.imagView);

            holder.itemName.setText(pCModel.getProduct_name());
            holder.itemCost.setText("\u20B9" + pCModel.getUnit_price());
            // Overwritten on every bind, so it holds the last bound row; each tap handler sets it
            // again for its own row before posting.
            p_id = cProductModelArrayList.get(position).getProduct_id();
            holder.itemDesc.setText("Qty : " + pCModel.getQuantity());
            holder.quanitity.setText(pCModel.getQuantity());

            // Recreated on each bind; postIncrement's getParams reads this adapter field, not the
            // activity's field of the same name, to get the user id.
            mmPreferenceManager = new MmPreferenceManager(context);
            shopAdd = mmPreferenceManager.getKeyShopaddress();

            // findViewById on a view first checks the view itself, and addItem already has the id
            // add_item, so the listener goes on addItem.
            holder.addItem.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.parseInt(String.valueOf(holder.quanitity.getText()));
                    // Rises only while the shown number is below the server quantity. If the row
                    // shows "2" and the server has "3", it goes to 3; if both read "3", it stays 3
                    // and "3" is posted again.
                    if (count < Integer.parseInt(cProductModelArrayList.get(position).getQuantity()))
                        ++count;
                    cValue = Integer.parseInt(cProductModelArrayList.get(position).getUnit_price());
                    // Requires unit_price and the shown quantity to be whole-number strings, since
                    // Integer.parseInt rejects anything else. With a unit price of "50" and count
                    // 3, upCount is 150.
                    upCount = cValue * count;
                    p_id = cProductModelArrayList.get(position).getProduct_id();
                    holder.quanitity.setText(count + "");
                    String str_quantity = holder.quanitity.getText().toString().trim();
                    postIncrement(str_quantity);
                }
            });

            holder.removeItem.findViewById(R.id.remove_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count = Integer.parseInt(String.valueOf(holder.quanitity.getText()));

                    // Stops at zero, so with "0" shown the count stays 0 and "0" is posted.
                    if (count >= 1)
                        --count;
                    cValue = Integer.parseInt(cProductModelArrayList.get(position).getUnit_price());
                    upCount = cValue * count;
                    p_id = cProductModelArrayList.get(position).getProduct_id();
                    holder.quanitity.setText(count + "");

                    // Both branches post the same number; the zero case sends "0" for the row's
                    // product.
                    if (count == 0) {
                        holder.quanitity.setText(count + "");
                        postIncrement(count + "");
                    } else {
                        String str_quantity = holder.quanitity.getText().toString().trim();
                        postIncrement(str_quantity);
                    }
                }
            });

        }

        /**
         * Posts the product, quantity and user id to the add-cart endpoint, then reloads the whole
         * cart through getProdViewLists. The server's reply is what the list shows next, not the
         * number typed into the row.
         */
        private void postIncrement(final String number) {
            // Copies the shared p_id now, because getParams runs later, when Volley sends the
            // request, and a bind or tap in between could already have changed p_id.
            final String productId = p_id;
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try {
                SpannableString span3 = new SpannableString("");
                Spannable word3 = new SpannableString("");
                span3.setSpan("s", 0, word3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(span3);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                StringRequest request = new StringRequest(Request.Method.POST, ApiUtils.addCart, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jObject = new JSONObject(response);
                            String msg = jObject.getString("msg");
                            // The reply's msg is parsed but not checked; any reply that parses as
                            // JSON with a "msg" key stores the price and triggers the reload.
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
                        params.put("quantity", number);
                        params.put("user_id", mmPreferenceManager.getKeyId());
                        System.out.println("PARAMS " + params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Content-Type", "application/x-www-form-urlencoded");
                        return params;
                    }
                };

                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

        @Override
        public int getItemCount() {
            return cProductModelArrayList.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the row only from the local list, which is the same list the activity fills,
            // and sends nothing to the server.
            cProductModelArrayList.remove(position);
            notifyItemRemoved(position);
        }

        public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView itemName, itemDesc, itemCost, availability, itemAmount;
            ImageView imagView;
            TextView quanitity, addItem, removeItem;
            LinearLayout card1;
            CardView card;

            /**
             * Looks up the child views of one item_cart_list row once, so onBindViewHolder can
             * reuse them when the row is recycled.
             */
            public LViewHolder(View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(R.id.cardlist_item);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
                itemDesc = (TextView) itemView.findViewById(R.id.item_short_desc);
                itemCost = (TextView) itemView.findViewById(R.id.item_price);
                availability = (TextView) itemView.findViewById(R.id.iteam_avilable);
                itemName.setSelected(true);
                imagView = (ImageView) itemView.findViewById(R.id.product_thumb);

                quanitity = (TextView) itemView.findViewById(R.id.iteam_amount);
                addItem = (TextView) itemView.findViewById(R.id.add_item);
                removeItem = (TextView) itemView.findViewById(R.id.remove_item);

            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
