/*
 * Lists the products of an order in a RecyclerView, each with its image, name, unit price and
 * quantity, plus a detail card of list, selling and row-total prices. Every bind hides the detail
 * card, and each tap on the row toggles it, while the expanded field records what the last tap did
 * across all rows. Prices are prefixed with the rupee sign, and the list price is drawn struck
 * through.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.model.OrderModel;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.LViewHolder> {

    private Context context;
    Activity mActivity;
    private ArrayList<OrderModel> orderModelArrayList;
    /**
     * Set to 1 when a tap opens a detail card and to 0 when a tap closes one. It is a single value
     * for the whole adapter, not one per row.
     */
    int expanded = 0;

    public OrderListAdapter(Context context, ArrayList<OrderModel> orderModelArrayList) {
        this.context = context;
        this.orderModelArrayList = orderModelArrayList;

    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.invoice_list, parent, false);

        return new LViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LViewHolder holder, final int position) {
        final OrderModel item = orderModelArrayList.get(position);

        Glide.with(context)
                .load(item.getProduct_image())
                .into(holder.imagView);
        holder.itemName.setText(item.getProduct_name());
        // The unit price appears both in this summary line and as the selling price in the detail
        // card.
        holder.item_price.setText("\u20B9"+item.getUnit_price());
        holder.item_qty.setText("Quantity : "+item.getQuantity());
        // Collapsing here matters because holders are recycled. Without it, a row bound into a
        // holder whose card had been opened would appear already expanded.
        holder.card1.setVisibility(View.GONE);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the holder's current visibility rather than the expanded field, so each
                // row toggles independently of the others.
                if(holder.card1.getVisibility() != View.VISIBLE){
                    expanded = 1;
                    holder.card1.setVisibility(View.VISIBLE);
                } else {
                    expanded = 0;
                    holder.card1.setVisibility(View.GONE);
                }
            }
        });
        holder.list_price.setText("\u20B9 " + item.getMrp_price());
        // OR-ing in the strike-through flag keeps the view's other paint flags intact.
        holder.list_price.setPaintFlags(holder.list_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.selling_price.setText("\u20B9 " + item.getUnit_price());
        holder.total_price.setText("\u20B9 " + item.getRow_total());



    }

    @Override
    public int getItemCount() {
        return orderModelArrayList.size();
    }

    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card,card1;
        TextView removeItem;
        TextView itemName, item_price, item_qty;
        TextView list_price, selling_price, total_price;
        LinearLayout card2;
        ImageView imagView;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            card1 = (CardView) itemView.findViewById(R.id.card1);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_qty = (TextView) itemView.findViewById(R.id.item_qty);
            list_price = (TextView) itemView.findViewById(R.id.list_price);
            selling_price = (TextView) itemView.findViewById(R.id.selling_price);
            total_price = (TextView) itemView.findViewById(R.id.total_price);
            imagView = (ImageView) itemView.findViewById(R.id.product_thumb);
        }
    }


}
