/*
 * Shows one brand's products, fetched from the server by the brand id passed in the intent, and
 * lets the user raise or lower each product's cart quantity while a badge, grand total and total
 * quantity stay in step with the server cart. initialize binds the views, shows the stored product
 * count and calls getBrandWiseLists, whose response fills the product list and installs the inner
 * adapter. A plus or minus tap updates the row, then either posts the new quantity through
 * postIncrement or, at zero, looks up and deletes the matching cart entries through
 * postDeleteProduct and postDelete. Each successful write calls getProdViewLists, which re-reads
 * the cart and rewrites the badge, totals and stored count. The click handlers and the network
 * callbacks share upCount, p_id and the cart lists, and every request goes through
 * AppGlobals.getRequestQueue.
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
import com.welletro.mmgroup_dsmart.model.BrandTypeModel;
import com.welletro.mmgroup_dsmart.model.CProductModel;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.model.ViewModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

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
 * Acts as the click listener for the cart badge and the checkout envelope, both of which open
 * ActMyOrders.
 */
public class ActBrandView extends ActBaseNav implements View.OnClickListener
{
    /**
     * getProdViewLists rewrites checkOutAmount and totalQty after each cart change. item_count,
     * declared below, is the badge that shows the stored product count.
     */
    private TextView itemCountTextView,checkOutAmount, totalQty;
    private Button checkout;
    private ImageView navi_back;
    private List<ViewModel> viewlist= new ArrayList<>();
    private RecyclerView recyclerView;
    private BigDecimal checkoutAmount = new BigDecimal(BigInteger.ZERO);
    private int itemCount=0;
    /**
     * Price times quantity for the row clicked last, for example 25.5 * 3 = 76.5. The click
     * handlers write it, and postIncrement's success callback later copies it into
     * Constants.selectedPrice, so it reflects the newest click at the time the response arrives.
     */
    private float upCount=0;
    private FrameLayout item_counter, checkout_envelop;
    private TextView item_count;
    /**
     * The product count as a string from MmPreferenceManager. A value of "0" shows an empty badge
     * instead of the digit.
     */
    private String ProductCount="";
    /**
     * brand_id comes from the "brand_id" intent extra and is appended to the brand list URL.
     */
    String brand_id,cat_id,catType_id;
    private ArrayList<CProductModel> cProductModelArrayList;
    /**
     * Filled from the brand list response and passed by reference to the adapter, so the adapter
     * reads the same list object and a removal there also shrinks this one.
     */
    private ArrayList<BrandTypeModel> brandTypeModelArrayList;
    private BrandTypeListAdapter brandTypeListAdapter;
    /**
     * Each cart fetch in the adapter replaces this with a new list and publishes it to
     * Constants.prodCountModelArrayList.
     */
    private ArrayList<ProdCountModel> prodCountModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks up every view with
        // findViewById.
        setContentView(R.layout.act_card_view);
        initialize();
    }

    /**
     * Binds the views and listeners before starting the fetch, because the fetch's response writes
     * to recyclerView and the adapter's callbacks write to the counter and total views.
     */
    private void initialize()
    {
        setTitle(R.string.app_name);
        TypefaceUtil.overrideFont(getApplicationContext(),"DEFAULT", "font/RobotoCondensedRegular.ttf");
        cProductModelArrayList = new ArrayList<>();
        brandTypeModelArrayList = new ArrayList<>();
        // The font is applied here only to the total quantity text.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/RobotoCondensedRegular.ttf");
        checkout=(Button)findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        // If the extra is missing, brand_id is null and string concatenation puts the text "null"
        // at the end of the request URL.
        brand_id = getIntent().getStringExtra("brand_id");
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        checkout_envelop = (FrameLayout) findViewById(R.id.checkout_envelop);
        checkout_envelop.setOnClickListener(this);
        totalQty = (TextView) findViewById(R.id.total_qty);
        totalQty.setTypeface(custom_font);
        item_counter = (FrameLayout) findViewById(R.id.item_counter);
        item_counter.setOnClickListener(this);
        item_count = (TextView) findViewById(R.id.cart_count);
        itemCountTextView = (TextView) findViewById(R.id.item_count);
        checkOutAmount=(TextView)findViewById(R.id.checkout_amount);
        String selectedPrice= Constants.selectedPrice;
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // The try block means any exception here, such as a null count making equals throw, is
        // only printed and the badge keeps its layout text.
        try
        {
            // For example, "0" gives an empty badge and "3" shows 3.
            if (ProductCount.equals("0"))
            {
                item_count.setText("");
            }
            else
            {
                item_count.setText(ProductCount);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns at once. The list appears only when the GET response arrives.
        getBrandWiseLists();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();
        // Reads the stored count again each time the activity returns to the foreground, so a
        // count stored while another screen was open shows in the badge.
        ProductCount = MmPreferenceManager.getInstance(getApplicationContext()).getProduct_Count();
        try
        {
            if (ProductCount.equals("0"))
            {
                item_count.setText("");
            }
            else
            {
                item_count.setText(ProductCount);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both ids open ActMyOrders with the same slide animation. Any other id, including the
        // checkout button's, which is also registered in initialize, matches no case and does
        // nothing.
        switch (v.getId())
        {
            case R.id.checkout_envelop:
                startActivity(new Intent(getApplicationContext(),ActMyOrders.class));
                // overridePendingTransition has to follow startActivity to apply to that launch.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.item_counter:
                startActivity(new Intent(getApplicationContext(),ActMyOrders.class));
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, so all menu items are reported as handled, including ones
        // that reach the empty default case.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                // finishAfterTransition exists from API 21, which is why the method carries the
                // LOLLIPOP annotation.
                finishAfterTransition();
                break;
            default:
                break;
        }
        return true;
    }

    /*  Get Product List  */
    private void getBrandWiseLists()
    {
        // Shown before the request and dismissed in both the success and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        try
        {
            progressDialog.show();
        // GET to ApiUtils.topbrandlist followed by the brand id. The body is read as a plain
        // string and parsed as JSON inside the listener.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiUtils.topbrandlist+brand_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(s);
                            // Expects {"data":[...]}, each entry holding all six keys read below.
                            // A missing key throws JSONException, so the rows parsed up to that
                            // point stay in the list but the adapter is never installed and
                            // nothing is shown.
                            JSONArray dataArray = obj.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobj = dataArray.getJSONObject(i);
                                BrandTypeModel productModel = new BrandTypeModel();
                                productModel.setProduct_id(dataobj.getString("product_id"));
                                productModel.setProduct_name(dataobj.getString("product_name"));
                                productModel.setBrand_logo(dataobj.getString("brand_logo"));
                                productModel.setProduct_price(dataobj.getString("product_price"));
                                productModel.setMrprice(dataobj.getString("mrp_price"));
                                productModel.setAvailable_qty(dataobj.getString("available_qty"));
                                // Appends to the existing list. This is safe only because
                                // initialize is the only caller and runs once per activity
                                // instance.
                                brandTypeModelArrayList.add(productModel);

                            }

                            // The adapter and layout manager are set only after the whole array is
                            // parsed, so the list renders once with every row.
                            recyclerView.setHasFixedSize(true);
                            brandTypeListAdapter = new BrandTypeListAdapter(getApplicationContext(), brandTypeModelArrayList);
                            LinearLayoutManager linearlayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(linearlayout);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(brandTypeListAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure only the dialog is closed. The list stays empty and no
                        // message is shown.
                        progressDialog.dismiss();
                    }
                });

        RequestQueue requestQueue = AppGlobals.getRequestQueue();
        // The first attempt may take 30000 ms before it times out, and retries follow Volley's
        // default count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Binds each BrandTypeModel to an item_product_list row and handles the plus and minus
     * buttons. The fields below are shared by every row and are overwritten on each bind or click,
     * so they always hold the values of the row handled last.
     */
    public class BrandTypeListAdapter extends RecyclerView.Adapter<BrandTypeListAdapter.LViewHolder> implements ItemTouchHelperAdapter
    {
        String aQuantity;
        /**
         * The quantity of the row clicked last, kept as a float because it is parsed with
         * Float.parseFloat and multiplied by the float price.
         */
        float count=0;
        float cValue;
        /**
         * p_id is set by a click just before postIncrement, which copies it when it is called.
         */
        String p_id, userid;
        private Context context;
        private ArrayList<BrandTypeModel> brandTypeModelArrayList;
        private AdapterView.OnItemClickListener clickListener;
        /**
         * Assigned in onBindViewHolder. The network methods read the user key from it, which works
         * because they are reached only through clicks on rows that have already been bound.
         */
        private MmPreferenceManager mmPreferenceManager;
        public BrandTypeListAdapter(Context context, ArrayList<BrandTypeModel> brandTypeModelArrayList)
        {
            this.context = context;
            this.brandTypeModelArrayList = brandTypeModelArrayList;
        }

        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
         */
        @Override
        public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
            // create ViewHolder
            LViewHolder viewHolder = new LViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final LViewHolder holder, final int position)
        {
            final  BrandTypeModel model =  brandTypeModelArrayList.get(position);
            // Glide loads the brand_logo URL into the row thumbnail.
            Glide.with(context)
                    .load(model.getBrand_logo())
                    .into(holder.imagView);
            holder.itemName.setText(model.getProduct_name());
            holder.itemCost.setText(getString(R.string.rupees)+model.getProduct_price());

            holder.mrprice.setVisibility(View.VISIBLE);
            // An empty MRP is shown as 0. Both branches OR the strike-through flag into the
            // existing flags, so a recycled row keeps the flag without it being added twice.
            if (model.getMrprice().equals(""))
            {
                holder.mrprice.setText("MRP: "+getString(R.string.rupees)+" 0");
                holder.mrprice.setPaintFlags(holder.mrprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
            {
                holder.mrprice.setText("MRP: "+getString(R.string.rupees)+" "+model.getMrprice());
                holder.mrprice.setPaintFlags(holder.mrprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.itemDesc.setVisibility(View.GONE);
            // Builds a new preference manager on every bind and replaces the shared field. userid
            // is read here from the same source.
            mmPreferenceManager = new MmPreferenceManager(context);
            userid = mmPreferenceManager.getKeyId();
            aQuantity =  brandTypeModelArrayList.get(position).getAvailable_qty();
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
            // The quantity comes from the model, and the click handlers store each new quantity
            // back into it, so a row that scrolls off and is bound again shows the last chosen
            // quantity.
            holder.quanitity.setText(model.getQuantity());
            // findViewById called on addItem with its own id returns addItem itself, so the
            // listener ends up on the plus button.
            holder.addItem.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The current quantity is read from the row's text, not from the model, and is
                    // raised only while it is below available_qty. For example, text "4" with
                    // available "5" gives 5, while text "5" stays 5 but is still posted.
                    count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                    if (count<Integer.parseInt(brandTypeModelArrayList.get(position).getAvailable_qty()))
                    {
                        count = count + 1;
                    }
                    // upCount = price * count. For example, price "12.50" and count 2 give 25.0.
                    cValue = Float.parseFloat(brandTypeModelArrayList.get(position).getProduct_price());
                    upCount = cValue * count;
                    // p_id must be set before postIncrement runs, because postIncrement copies it
                    // into the request.
                    p_id = brandTypeModelArrayList.get(position).getProduct_id();
                    // Math.round on a float returns an int, so the text becomes "3" and not "3.0".
                    // The text is parsed again on the next tap and posted as the quantity.
                    holder.quanitity.setText("" +Math.round(count));
                    model.setQuantity("" +Math.round(count));
                    postIncrement(holder.quanitity.getText().toString().trim());
                }
            });

            holder.removeItem.findViewById(R.id.remove_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The decrement stops at zero. Text "1" becomes 0, and text "0" stays 0
                    // because the check count >= 1 fails.
                    count = Float.parseFloat(String.valueOf(holder.quanitity.getText()));
                    if (count >= 1) {
                        count = count - 1;
                    }

                    cValue = Float.parseFloat(brandTypeModelArrayList.get(position).getProduct_price());

                    upCount = cValue * count;

                    p_id = brandTypeModelArrayList.get(position).getProduct_id();
                    holder.quanitity.setText("" +Math.round(count));
                    model.setQuantity("" +Math.round(count));

                    // At zero the product's cart entries are deleted instead of posting a quantity
                    // of 0. A further minus tap at 0 runs the delete lookup again.
                    if (count == 0) {
                        postDeleteProduct(brandTypeModelArrayList.get(position).getProduct_id());
                    } else {
                        postIncrement(holder.quanitity.getText().toString().trim());
                    }
                }
            });
        }

        /*  Looks up the cart entries of a product and deletes them  */
        private void postDeleteProduct(final String number)
        {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try
            {
                final SpannableString s = new SpannableString("");
                s.setSpan("s", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(s);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // GET of the whole cart for the stored user key. Cart rows carry their own id,
                // which postDelete needs, and the product id used for matching.
                final StringRequest addCart = new StringRequest(Request.Method.GET, ApiUtils.getCartList + mmPreferenceManager.getKeyId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.hide();
                        // This assigns the activity's field, because the adapter declares no field
                        // of that name.
                        prodCountModelArrayList = new ArrayList<>();
                        try
                        {
                            //converting response to json object
                            JSONObject obj = new JSONObject(s);
                            // Each cart row must contain all eleven keys read below. A missing key
                            // throws JSONException, so no delete is sent and the totals are not
                            // refreshed.
                            JSONArray orderArray = obj.getJSONArray("data");
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject dataobj = orderArray.getJSONObject(i);
                                ProdCountModel productModel = new ProdCountModel();
                                productModel.setId(dataobj.getString("id"));
                                productModel.setProduct_id(dataobj.getString("product_id"));
                                productModel.setQuantity(dataobj.getString("quantity"));
                                productModel.setProduct_image(dataobj.getString("product_image"));
                                productModel.setUnit_price(dataobj.getString("unit_price"));
                                productModel.setRow_total(dataobj.getString("row_total"));
                                productModel.setDiscount_price(dataobj.getString("discount_price"));
                                productModel.setTotal_discount(dataobj.getString("total_discount"));
                                productModel.setTotal_items(dataobj.getString("total_items"));
                                productModel.setGrand_total(dataobj.getString("grand_total"));
                                productModel.setProduct_count(dataobj.getString("product_count"));

                                prodCountModelArrayList.add(productModel);
                            }
                            Constants.prodCountModelArrayList = prodCountModelArrayList;
                            // Every cart row whose product_id equals the given id gets its own
                            // delete, sent with that row's cart id. For example, two rows for
                            // product "17" send two POSTs, and each success triggers its own
                            // refresh.
                            for (int i=0;i<prodCountModelArrayList.size();i++)
                            {
                                if (prodCountModelArrayList.get(i).getProduct_id().equals(number)){
                                    postDelete(prodCountModelArrayList.get(i).getId());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
                RequestQueue requestQueue1 = AppGlobals.getRequestQueue();
                addCart.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Same 30000 ms first-attempt timeout and default retry settings as the other
                // requests.
                requestQueue1.add(addCart);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        /*  Delete cart entry  */
        private void postDelete(final String number){

            final ProgressDialog progressDialog = new ProgressDialog(context);
            try
            {
                final SpannableString s = new SpannableString("");
                s.setSpan("s", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(s);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // POST to ApiUtils.deleCart, form-encoded, with the cart row id as the only
                // parameter.
                StringRequest addCart = new StringRequest(Request.Method.POST, ApiUtils.deleCart,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s)
                            {
                                try {
                                    progressDialog.dismiss();

                                    // The response must be JSON with a "msg" key. Otherwise the
                                    // exception is caught, getProdViewLists is skipped and the
                                    // totals keep their old values.
                                    JSONObject obj2 = new JSONObject(s);
                                    String message = obj2.getString("msg");
                                    getProdViewLists();


                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }
                        ,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // number here is the cart entry id passed from postDeleteProduct, not the
                        // product id.
                        params.put("id", number);

                        //returning parameters
                        System.out.println("PARAMS "+params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> params =new HashMap<String, String>();
                        // Declares the form-encoded content type that matches the parameters
                        // returned by getParams.
                        params.put("Content-Type","application/x-www-form-urlencoded");
                        return  params;
                    }
                };

                //the application's request queue
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                //adding the string request to request queue
                addCart.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(addCart);
            }
            catch (Exception e){
                e.printStackTrace();
                // Closes the dialog only if it is showing when queueing the request throws.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }

        /*  Set cart quantity  */
        private void postIncrement(final String count)
        {
            // p_id is copied now because Volley calls getParams later, when building the body, and
            // by then another tap may have changed the shared field.
            final String productId = p_id;
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try
            {
                final SpannableString s = new SpannableString("");
                s.setSpan("s", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(s);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // POST to ApiUtils.addCart with the product id, the absolute quantity (not a
                // change of one) and the user key.
                StringRequest addCart = new StringRequest(Request.Method.POST, ApiUtils.addCart,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s)
                            {
                                try {
                                    progressDialog.dismiss();

                                    JSONObject obj2 = new JSONObject(s);
                                    String message = obj2.getString("msg");
                                    // Stores the latest upCount as a string, for example 76.5
                                    // becomes "76.5", before refreshing the cart totals.
                                    Constants.selectedPrice = String.valueOf(upCount);
                                    getProdViewLists();


                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }
                        ,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                // Shows Volley's error message. When that message is null, string
                                // concatenation shows "Error - null".
                                Toast.makeText(getApplicationContext(), "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("product_id", productId);
                        // Inside getParams, count is postIncrement's String parameter, which hides
                        // the adapter's float field of the same name.
                        params.put("quantity", count);
                        params.put("user_id", mmPreferenceManager.getKeyId());
                        //returning parameters
                        System.out.println("PARAMS "+params.toString());
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> params =new HashMap<String, String>();
                        params.put("Content-Type","application/x-www-form-urlencoded");
                        return  params;
                    }
                };

                //the application's request queue
                RequestQueue requestQueue = AppGlobals.getRequestQueue();
                //adding the string request to request queue
                addCart.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(addCart);
            }
            catch (Exception e){
                e.printStackTrace();
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }


        /**
         * Re-reads the cart after a quantity change or delete and rewrites the badge, grand total,
         * total quantity and the stored product count.
         */
        private void getProdViewLists()
        {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            try
            {
                final SpannableString s = new SpannableString("");
                s.setSpan("s", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressDialog.setMessage(s);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                final StringRequest addCart = new StringRequest(Request.Method.GET, ApiUtils.getCartList + mmPreferenceManager.getKeyId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.hide();
                        prodCountModelArrayList = new ArrayList<>();
                        // an empty cart (no rows, or no "data") leaves no count and no totals
                        MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count("0");
                        item_count.setText("");
                        checkOutAmount.setText("Grand Total " +getString(R.string.rupees)+0);
                        totalQty.setText("Total Qty : "+0);
                        try
                        {
                            //converting response to json object
                            JSONObject obj = new JSONObject(s);
                            // A response without "data" throws here, which skips the loop and
                            // leaves the zero values set just above.
                            JSONArray orderArray = obj.getJSONArray("data");
                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject dataobj = orderArray.getJSONObject(i);
                                ProdCountModel productModel = new ProdCountModel();
                                productModel.setId(dataobj.getString("id"));
                                productModel.setProduct_id(dataobj.getString("product_id"));
                                productModel.setQuantity(dataobj.getString("quantity"));
                                productModel.setProduct_image(dataobj.getString("product_image"));
                                productModel.setUnit_price(dataobj.getString("unit_price"));
                                productModel.setRow_total(dataobj.getString("row_total"));
                                productModel.setTotal_items(dataobj.getString("total_items"));
                                productModel.setGrand_total(dataobj.getString("grand_total"));
                                productModel.setProduct_count(dataobj.getString("product_count"));

                                prodCountModelArrayList.add(productModel);
                            }
                            Constants.prodCountModelArrayList = prodCountModelArrayList;
                            // Each row writes the same four values in turn, so the last row's
                            // grand_total, product_count and total_items are the ones left on
                            // screen and in preferences. For example, with three rows, index 2
                            // wins.
                            for (int i=0;i<prodCountModelArrayList.size();i++)
                            {
                                checkOutAmount.setText("Grand Total " +getString(R.string.rupees)+prodCountModelArrayList.get(i).getGrand_total());
                                // Stores the count that initialize and onResume read back into the
                                // badge.
                                MmPreferenceManager.getInstance(getApplicationContext()).setProduct_Count(prodCountModelArrayList.get(i).getProduct_count());
                                item_count.setText(prodCountModelArrayList.get(i).getProduct_count());
                                totalQty.setText("Total Qty : "+prodCountModelArrayList.get(i).getTotal_items());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure clears the badge again, and the zero totals set
                            // before the try stay in place.
                            item_count.setText("");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the views keep the values they had before, because
                        // the reset to zero runs only in the success listener.
                        progressDialog.dismiss();
                    }
                });
                RequestQueue requestQueue1 = AppGlobals.getRequestQueue();
                addCart.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue1.add(addCart);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The size of the same list the activity filled, so a removal made through
            // onItemDismiss shows up here too.
            return brandTypeModelArrayList.size();
        }

        /**
         * Looks up each row's views once per holder, so binding a recycled row only sets values
         * and listeners.
         */
        public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView itemName, itemCost, total_qty,mrprice;
            TextView itemDesc,availability,quanitity;
            ImageView imagView;
            LinearLayout card1;
            CardView card;
            TextView addItem,removeItem;

            public LViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                card = (CardView) itemLayoutView.findViewById(R.id.cardlist_item);
                itemName = (TextView) itemLayoutView.findViewById(R.id.item_name);
                itemDesc = (TextView) itemLayoutView.findViewById(R.id.item_short_desc);
                itemCost = (TextView) itemLayoutView.findViewById(R.id.item_price);
                mrprice = (TextView) itemLayoutView.findViewById(R.id.mrprice);
                availability = (TextView) itemLayoutView.findViewById(R.id.iteam_avilable);
                quanitity = (TextView) itemLayoutView.findViewById(R.id.iteam_amount);
                // A TextView runs a marquee ellipsis only while it is selected, so the selected
                // state is set once here for the product name.
                itemName.setSelected(true);
                imagView = (ImageView) itemLayoutView.findViewById(R.id.product_thumb);
                addItem=(TextView)itemLayoutView.findViewById(R.id.add_item);
                removeItem=(TextView)itemLayoutView.findViewById(R.id.remove_item);
                itemLayoutView.setOnClickListener(this);
            }

            @Override
            public void onClick(View itemView)
            {
            }

        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the item from the list shared with the activity, then notifyItemRemoved lets
            // RecyclerView animate just that row instead of rebinding everything.
            brandTypeModelArrayList.remove(position);
            notifyItemRemoved(position);

        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

    }
}
