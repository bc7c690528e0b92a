/*
 * Shows one act_cardlayout card per ViewModel entry. No model data is written into the card, so
 * only the list size changes what appears. Tapping any card opens ActCollapse.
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

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActCollapse;
import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.model.ViewModel;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.LViewHolder> {
    Activity mActivity;
    private Context context;
    private List<ViewModel> viewList;

    /**
     * The constructor requires an ActDashboard and stores it as a plain Context; the separate
     * Activity argument is kept in mActivity.
     */
    public CardListAdapter(ActDashboard context, List<ViewModel> viewList, Activity mActivity) {
        this.context = context;
        this.viewList = viewList;
        this.mActivity = mActivity;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.act_cardlayout, parent, false);
        LViewHolder lViewHolder = new LViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, final int position) {
        ViewModel model = viewList.get(position);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent catIntent = new Intent(context, ActCollapse.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed whatever kind of Context was
                // stored.
                catIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(catIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewList.size();
    }

    /**
     * Only the card view is looked up, because nothing else in the row is bound.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;

        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card);
        }

    }
}
