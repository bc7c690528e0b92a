/*
 * Lists orders as invoice rows in a RecyclerView, showing each one's invoice number and order date
 * and hiding the other text fields of the row layout. Rows come straight from the list given to
 * the constructor. Tapping a row opens ActPlaceOrdersInvoice with that order's invoice number, so
 * the detail screen is driven by that one value alone.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActPlaceOrdersInvoice;
import com.welletro.mmgroup_dsmart.model.OrderModel;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;

import java.util.ArrayList;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.LViewHolder> {

    private Context context;
    Activity mActivity;
    private ArrayList<OrderModel> orderModelArrayList;
    private MmPreferenceManager mmPreferenceManager;

    public InvoiceListAdapter(Context context, ArrayList<OrderModel> orderModelArrayList) {
        this.context = context;
        this.orderModelArrayList = orderModelArrayList;

    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_ivoice_list, parent, false);

        return new LViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        final OrderModel item = orderModelArrayList.get(position);
        mmPreferenceManager = new MmPreferenceManager(context);

        // The invoice number goes into the invoice_name view and the date into invoice_no, e.g. an
        // order with invoice 1024 shows "Inv No : 1024" in the first view.
        holder.invoice_name.setText("Inv No : " + item.getInvoice_no());
        holder.invoice_no.setText("Date : "+item.getOrderplace_date());
        // These four views of item_ivoice_list are set to GONE on every bind, so an invoice row
        // shows only its number and date lines.
        holder.totitems.setVisibility(View.GONE);
        holder.qty.setVisibility(View.GONE);
        holder.unitprice.setVisibility(View.GONE);
        holder.totqty.setVisibility(View.GONE);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ActPlaceOrdersInvoice.class);
                // The invoice number is passed under the key inv_no. The flag below allows the
                // activity to start from a non-Activity context.
                i.putExtra("inv_no", orderModelArrayList.get(position).getInvoice_no());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);


            }
        });


    }

    @Override
    public int getItemCount() {
        return orderModelArrayList.size();
    }

    /**
     * Caches the views of one item_ivoice_list row. The adapter touches only the card and the five
     * text views looked up here.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView removeItem, invoice_no, invoice_name, totqty, totitems, qty, unitprice;
        LinearLayout card1;
        ImageView imagView;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cardlist_item);
            invoice_name = (TextView) itemView.findViewById(R.id.invoice_name);
            invoice_no = (TextView) itemView.findViewById(R.id.invoice_no);
            totitems = (TextView) itemView.findViewById(R.id.totitems);
            qty = (TextView) itemView.findViewById(R.id.qty);
            unitprice = (TextView) itemView.findViewById(R.id.unitprice);
            totqty = (TextView) itemView.findViewById(R.id.totqty);
        }
    }
}
