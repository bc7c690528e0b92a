/*
 * Shows category cards with an image and a name. Tapping a card opens ActCatWise with the category
 * id under "cat_id". Each holder is marked non-recyclable when bound, so RecyclerView inflates new
 * rows instead of reusing ones that scrolled off.
 */
package com.welletro.mmgroup_dsmart.adapter;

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
import com.welletro.mmgroup_dsmart.activities.ActCatWise;
import com.welletro.mmgroup_dsmart.model.CategoryModel;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.LViewHolder> {
    private Context context;
    private ArrayList<CategoryModel> categoryModels;

    public CategoryListAdapter(Context context, ArrayList<CategoryModel> categoryModels) {
        this.context = context;
        this.categoryModels = categoryModels;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopcat, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        CategoryModel model = categoryModels.get(position);
        // The category image comes from getBrand_logo, with urmart_bg shown if the load fails.
        Glide.with(context).load(model.getBrand_logo()).error(R.drawable.urmart_bg).into(holder.catImage);
        holder.catText.setText(model.getCategoreis_name());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catIntent = new Intent(context, ActCatWise.class);
                // Uses the position captured at bind time; because holders are never reused, each
                // listener stays with the row it was bound for.
                catIntent.putExtra("cat_id", categoryModels.get(position).getCategory_id());
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a Context that is not an
                // Activity.
                catIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(catIntent);
            }
        });
        // Keeps this holder out of the recycled pool; scrolling through 100 categories inflates a
        // new row for each one rather than reusing about a screenful of rows.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView catImage;
        TextView catText;


        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
            catImage = (ImageView) itemView.findViewById(R.id.catImage);
            catText = (TextView) itemView.findViewById(R.id.catText);
        }

    }
}
