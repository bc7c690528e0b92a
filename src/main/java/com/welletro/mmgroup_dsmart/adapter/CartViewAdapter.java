/*
 * Editable cart list. Each row shows a CProductModel's image, name and "Rs." price, plus a
 * quantity with plus and minus buttons. A tap changes the model's quantity string and the row
 * text. It then posts the new quantity, the product id and the stored user id to ApiUtils.addCart
 * through the app-wide Volley queue, with a blocking progress dialog until a reply or error
 * arrives. The fields p_id, count and cValue are shared by all rows and rewritten on each bind or
 * tap, so each click handler sets p_id just before calling postIncrement.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welletro.mmgroup_dsmart.model.CProductModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CartViewAdapter extends RecyclerView.Adapter<CartViewAdapter.LViewHolder> implements ItemTouchHelperAdapter {
    Activity mActivity;
    /**
     * p_id is the product id the next postIncrement sends; userid and aQuantity hold values from
     * the latest bind only.
     */
    String p_id, userid, aQuantity;
    /**
     * Starts as the last bound row's price parsed to int, then goes up or down by one with the
     * plus and minus taps of any row.
     */
    int cValue;
    private Context context;
    private AdapterView.OnItemClickListener clickListener;
    private ArrayList<CProductModel> cProductModelArrayList;
    private MmPreferenceManager mmPreferenceManager;
    /**
     * Scratch space for a quantity during a tap; each handler reloads it from the model first, so
     * its earlier value does not matter.
     */
    private int count = 0;

    public CartViewAdapter(Context context, ArrayList<CProductModel> cProductModelArrayList) {
        this.context = context;
        this.cProductModelArrayList = cProductModelArrayList;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_list, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        final CProductModel model = cProductModelArrayList.get(position);
        Glide.with(context).load(model.getProduct_image()).into(holder.imagView);
        holder.itemName.setText(model.getProduct());
        holder.itemCost.setText("Rs." + model.getProduct_price());
        p_id = cProductModelArrayList.get(position).getProduct_id();
        holder.itemDesc.setVisibility(View.GONE);

        mmPreferenceManager = new MmPreferenceManager(context);
        userid = mmPreferenceManager.getKeyId();

        aQuantity = cProductModelArrayList.get(position).getAvailable_qty();
        // Integer.parseInt throws NumberFormatException for a price such as "99.50" or an empty
        // string, which aborts this bind.
        cValue = Integer.parseInt(cProductModelArrayList.get(position).getProduct_price());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.quanitity.setText(model.getQuantity());
        // findViewById called on a view returns that view itself when its id matches, so this sets
        // the listener on addItem directly.
        holder.addItem.findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: quantity "2" with available "5" becomes 3, and "3" is saved and sent.
                // At "5" of "5", the count stays 5 but "5" is still sent. A quantity that is not a
                // number throws inside the click.
                count = Integer.parseInt(model.getQuantity());
                if (count < Integer.parseInt(model.getAvailable_qty())) {
                    count++;
                    cValue++;
                }
                model.setQuantity(count + "");
                p_id = model.getProduct_id();
                holder.quanitity.setText(count + "");
                // The value sent is read back from the TextView that was just set, so it equals
                // count as text.
                postIncrement(holder.quanitity.getText().toString().trim());
            }
        });
        holder.removeItem.findViewById(R.id.remove_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement stops at zero: quantity "1" becomes "0" and is sent; at "0" it stays 0
                // and "0" is sent again.
                count = Integer.parseInt(model.getQuantity());
                if (count >= 1) {
                    count--;
                    cValue--;
                }
                model.setQuantity(count + "");
                p_id = model.getProduct_id();
                holder.quanitity.setText(count + "");
                postIncrement(holder.quanitity.getText().toString().trim());
            }
        });
    }

    /**
     * Sends one POST per tap. productId is copied from p_id before the request is built, so
     * getParams, which Volley calls later, still uses the tapped row's id even if p_id changes in
     * between. The user id, in contrast, is read from preferences when getParams runs.
     */
    private void postIncrement(final String number) {
        final String productId = p_id;
        final ProgressDialog progressDialog = new ProgressDialog(context);
        try {

            String message = "Authenticating...";
            SpannableString ss = new SpannableString(message);
            ss.setSpan("s", 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressDialog.setMessage(ss);
            // Back and outside taps cannot close the dialog; only the response, error and
            // exception paths dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            StringRequest request = new StringRequest(Request.Method.POST, ApiUtils.addCart,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Any JSON failure, including a missing "msg" key, falls into the
                                // catch, which only logs the error, so no toast appears in that
                                // case.
                                progressDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // Shows Volley's error message, which can be null for some failures;
                            // the toast then reads "Error - null".
                            Toast.makeText(context, "Error - " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes these values into the POST body, matching the
                    // Content-Type header below.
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
            // Allows 30000 ms for the first attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
    public void onItemMove(int fromPos, int toPos) {

    }

    @Override
    public void onItemDismiss(int position) {
        // The adapter holds the caller's own list, so this removes the item there as well; later
        // rows shift up by one.
        cProductModelArrayList.remove(position);
        notifyItemRemoved(position);
    }


    public class LViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView card;
        TextView itemName;
        TextView itemDesc;
        TextView itemCost;
        TextView availability;
        TextView quanitity;
        TextView addItem;
        TextView removeItem;
        ImageView imagView;
        LinearLayout card1;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cardlist_item);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemDesc = (TextView) itemView.findViewById(R.id.item_short_desc);
            itemCost = (TextView) itemView.findViewById(R.id.item_price);
            availability = (TextView) itemView.findViewById(R.id.iteam_avilable);
            quanitity = (TextView) itemView.findViewById(R.id.iteam_amount);
            itemName.setSelected(true);
            imagView = (ImageView) itemView.findViewById(R.id.product_thumb);
            addItem = (TextView) itemView.findViewById(R.id.add_item);
            removeItem = (TextView) itemView.findViewById(R.id.remove_item);
            // Makes the whole row clickable through this holder, whose onClick is empty.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
