/*
 * Lists cart entries from ProdCountModel. Each row shows the product image, name, unit price with
 * a rupee sign, and quantity. Through ItemTouchHelperAdapter, swiping a row removes it from the
 * caller's list and animates the removal; move requests are ignored. The fields p_id and shopAdd
 * hold whatever the most recently bound row set.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.LViewHolder> implements ItemTouchHelperAdapter {
    Activity mActivity;
    String p_id, userid, aQuantity, shopAdd;
    int cValue;
    private Context context;
    private AdapterView.OnItemClickListener clickListener;
    private ArrayList<ProdCountModel> cProductModelArrayList;
    private MmPreferenceManager mmPreferenceManager;
    private int count = 0;

    public CartListAdapter(Context context, ArrayList<ProdCountModel> cProductModelArrayList) {
        this.context = context;
        this.cProductModelArrayList = cProductModelArrayList;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart_list, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        // Read-only binding: rows here have no quantity buttons, unlike CartViewAdapter.
        ProdCountModel model = cProductModelArrayList.get(position);
        Glide.with(context).load(model.getProduct_image()).into(holder.imagView);
        holder.itemName.setText(model.getProduct_name());
        holder.itemCost.setText(("\u20b9") + model.getUnit_price());
        // Overwritten on every bind, so after scrolling it holds the id of the last row bound, not
        // of a row the user picked.
        p_id = cProductModelArrayList.get(position).getProduct_id();
        holder.itemDesc.setText("Qty : " + model.getQuantity());

        // A new preference manager is built on every bind. The shop address it returns is the
        // stored one, the same for every row.
        mmPreferenceManager = new MmPreferenceManager(context);
        shopAdd = mmPreferenceManager.getKeyShopaddress();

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
        // The adapter holds the caller's own list, so this removes the item there too.
        // notifyItemRemoved shifts later rows up: dismissing position 2 of 5 leaves 4 items, with
        // the old positions 3 and 4 now at 2 and 3.
        cProductModelArrayList.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * The constructor never assigns quanitity, addItem, removeItem or card1, so they stay null for
     * this layout.
     */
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
            // Marquee scrolling on an ellipsized TextView runs only while the view is selected, so
            // this lets long names scroll.
            itemName.setSelected(true);
            imagView = (ImageView) itemView.findViewById(R.id.product_thumb);

        }

        @Override
        public void onClick(View v) {
        }
    }

}
