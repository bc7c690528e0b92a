/*
 * Fills a dashboard RecyclerView with one shopcat card per entry in the list it is given, the row
 * count being that list's size. The list is kept by reference, so changes to it show up once the
 * RecyclerView is notified.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActDashboard;
import com.welletro.mmgroup_dsmart.model.ViewModel;

import java.util.List;

public class ViewListAdapter extends RecyclerView.Adapter<ViewListAdapter.LViewHolder> {

    private Context context;
    private List<ViewModel> viewList;
    Activity mActivity;


    /**
     * Takes the dashboard activity as the context and also keeps a separate Activity reference.
     */
    public ViewListAdapter(ActDashboard context, List<ViewModel> viewList, Activity mActivity) {
        this.context = context;
        this.viewList = viewList;
        this.mActivity = mActivity;
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.shopcat, parent, false);

        return new LViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, int position) {
        final ViewModel item = viewList.get(position);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return viewList.size();
    }

    /**
     * Keeps the card view found in each inflated shopcat row.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        CardView card;


        public LViewHolder(View itemView) {
            super(itemView);
            card = (CardView)itemView.findViewById(R.id.card);

        }
    }
}
