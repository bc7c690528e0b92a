/*
 * Binds brand models to RecyclerView cards that show each brand's logo through Glide. Tapping a
 * card opens ActBrandView with the brand id under the extra key "brand_id". The adapter stores the
 * caller's list itself rather than a copy, so the caller must notify the adapter after changing
 * that list.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActBrandView;
import com.welletro.mmgroup_dsmart.model.BrandModel;

import java.util.ArrayList;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.LViewHolder> {
    Activity mActivity;
    private Context context;
    private ArrayList<BrandModel> brandModels;

    /**
     * The context is used both for Glide loads and for starting the brand screen.
     */
    public BrandListAdapter(Context context, ArrayList<BrandModel> brandModels) {
        this.context = context;
        this.brandModels = brandModels;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_slidecard, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        BrandModel model = brandModels.get(position);
        // Loads a half-size thumbnail first and shows urmart_bg while loading and on failure. It
        // then crossfades to the full image and keeps both the source and the transformed image in
        // the disk cache.
        Glide.with(context).load(model.getBrand_logo())
                .thumbnail(0.5f)
                .placeholder(R.drawable.urmart_bg)
                .error(R.drawable.urmart_bg)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.brandImg);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catIntent = new Intent(context, ActBrandView.class);
                // Looks the item up again by the position captured when the row was bound, and
                // passes its getBrand_id value.
                catIntent.putExtra("brand_id", brandModels.get(position).getBrand_id());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                // Activity, such as the application context.
                catIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(catIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brandModels.size();
    }

    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView brandImg;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            brandImg = (ImageView) itemView.findViewById(R.id.brandimage);
        }
    }
}
