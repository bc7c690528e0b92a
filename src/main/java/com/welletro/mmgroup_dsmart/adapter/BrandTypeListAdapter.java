/*
 * Binds brand-type models to cards that show a logo and a product name. Each card gets a click
 * listener with an empty body, so tapping a card starts nothing. The list passed in is stored as
 * given and read by position on every bind.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.model.BrandTypeModel;

import java.util.ArrayList;

public class BrandTypeListAdapter extends RecyclerView.Adapter<BrandTypeListAdapter.LViewHolder> {
    Activity mActivity;
    private Context context;
    private ArrayList<BrandTypeModel> brandTypeModels;

    public BrandTypeListAdapter(Context context, ArrayList<BrandTypeModel> brandTypeModels) {
        this.context = context;
        this.brandTypeModels = brandTypeModels;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_cat_card, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        BrandTypeModel model = brandTypeModels.get(position);
        // Falls back to urmart_bg only when the load fails; unlike the brand list, there is no
        // placeholder, thumbnail or crossfade.
        Glide.with(context).load(model.getBrand_logo())
                .error(R.drawable.urmart_bg)
                .into(holder.catTypeImag);
        // The card caption comes from getProduct_name, while the image comes from getBrand_logo.
        holder.catText.setText(model.getProduct_name());
        // The listener body is empty, so a tap is consumed without any effect.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return brandTypeModels.size();
    }

    /**
     * Holds the card, image and caption views looked up once per inflated act_cat_card row, so
     * binding does no view lookups.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView catTypeImag;
        TextView catText;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            catTypeImag = (ImageView) itemView.findViewById(R.id.catTypeImag);
            catText = (TextView)itemView.findViewById(R.id.catText);
        }
    }
}
