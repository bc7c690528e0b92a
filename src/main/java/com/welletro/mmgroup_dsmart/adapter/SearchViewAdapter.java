/*
 * Shows category names in a RecyclerView and narrows them with filter, which rebuilds the shown
 * list from a full copy by case-insensitive substring match. The shown list is a static field set
 * to the list passed in. Each new adapter's constructor therefore replaces it, and filter empties
 * and refills that same caller-owned list. insertMember adds to both the shown and the full list,
 * so a new entry survives a later filter reset.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.interfaces.IItemClickListener;
import com.welletro.mmgroup_dsmart.model.CategoryModel;

import java.util.ArrayList;
import java.util.Locale;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.LViewHolder> {

    private Context context;
    private IItemClickListener itemClickListener;
    private ArrayList<CategoryModel> searchList;
    public static ArrayList<CategoryModel> data;

    public SearchViewAdapter(Context context, ArrayList<CategoryModel> data, IItemClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
        this.searchList = new ArrayList<>();
        this.context = context;
        this.data = data;
        this.searchList.addAll(data);
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.listview_item, parent, false);

        return new LViewHolder(itemView);
    }

    /**
     * Appends at the end and reports that index, e.g. a list of 3 grows to 4 and position 3 is
     * reported as inserted.
     */
    public void insertMember(CategoryModel data) {
        this.data.add(data);
        searchList.add(data);
        notifyItemInserted(this.data.size() - 1);
    }

    public ArrayList<CategoryModel> getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(LViewHolder holder, int position) {
        // The local name shadows the field, so the field is reached through
        // SearchViewAdapter.this.
        final CategoryModel data = SearchViewAdapter.this.data.get(position);
        holder.tvName.setText(data.getCategoreis_name());


    }


    /**
     * Indexes the shown, possibly filtered list, not the full copy.
     */
    public Object getItemAt(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Keeps only the categories whose name contains the text; empty text restores all
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(searchList);
        } else {
            for (CategoryModel wp : searchList) {
                if (wp.getCategoreis_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    data.add(wp);
                }
            }
        }
        // Any number of rows may have changed, so a full refresh is issued rather than per-item
        // notices.
        notifyDataSetChanged();
    }


    public class LViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;


        public LViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.name);


        }
    }


}
