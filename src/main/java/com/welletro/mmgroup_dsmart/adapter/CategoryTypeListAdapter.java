/*
 * Shows category entries as cards in a RecyclerView, each with a logo loaded by Glide and the
 * category name. The adapter reads the list passed to its constructor without copying it, so the
 * row count and bound rows follow that list. Tapping a card starts ActCartView with the entry's
 * category id and category type id as extras.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActCartView;
import com.welletro.mmgroup_dsmart.model.CategoryTypeModel;

import java.util.ArrayList;

public class CategoryTypeListAdapter extends RecyclerView.Adapter<CategoryTypeListAdapter.LViewHolder> {

    private Context context;
    Activity mActivity;
    private ArrayList<CategoryTypeModel> categoryTypeModels;

    public CategoryTypeListAdapter(Context context, ArrayList<CategoryTypeModel> categoryTypeModels) {
        this.context = context;
        this.categoryTypeModels = categoryTypeModels;

    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.act_cat_card, parent, false);

        return new LViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        final CategoryTypeModel item = categoryTypeModels.get(position);

        // If the logo can't be loaded, the urmart_bg drawable is shown instead, so a failed or
        // missing image URL still leaves a picture in the card.
        Glide.with(context)
                .load(item.getBrand_logo())
                .error(R.drawable.urmart_bg)
                .into(holder.catTypeImag);

        holder.catText.setText(item.getCategoreis_name());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActCartView.class);
                // Both ids travel under the keys cat_id and catType_id, which the receiving screen
                // has to read under the same names.
                i.putExtra("cat_id", categoryTypeModels.get(position).getCategory_id());
                i.putExtra("catType_id", categoryTypeModels.get(position).getCategoreis_type_id());
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag, so this works whatever context the adapter was given.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryTypeModels.size();
    }

    /**
     * Holds the card, image and name views, looked up once per inflated row so binding doesn't
     * repeat findViewById.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView catTypeImag;
        TextView catText;

        public LViewHolder(View itemView) {
            super(itemView);

            card = (CardView)itemView.findViewById(R.id.card);
            catTypeImag = (ImageView)itemView.findViewById(R.id.catTypeImag);
            catText = (TextView) itemView.findViewById(R.id.catText);
        }
    }
}
