/*
 * Backs a list of search results with ArrayAdapter, showing each result's product name and opening
 * ActCatWise for its category when the row is tapped. It keeps two copies of the input: searchList
 * holds every result and data holds the ones currently shown. filter rebuilds data from searchList
 * by case-insensitive substring match. getCount, getItem and getView all read data, so filtering
 * changes what the list shows without touching the original list.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActCatWise;
import com.welletro.mmgroup_dsmart.model.BrandModel;
import com.welletro.mmgroup_dsmart.model.SearchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchListAdapter extends ArrayAdapter<SearchModel> {

    private Context context;
    private List<BrandModel> data1;
    private List<BrandModel> searchList1;
    private String filterType;
    private List<SearchModel> data;
    private List<SearchModel> searchList;


    public SearchListAdapter(Context context, int resourceId,
                             List<SearchModel> objects) {
        super(context, resourceId, objects);
        this.context = context;
        // These are copies rather than the caller's reference, so clearing data in filter never
        // empties the caller's list or the objects held by the superclass.
        data = new ArrayList<SearchModel>();
        data.addAll(objects);
        searchList = new ArrayList<SearchModel>();
        searchList.addAll(objects);

    }

    private class ViewHolder {
        public TextView tvTitle;
        public TextView tvStatus;
        public View viewStatus;
        public View viewStatusLeft;
        public LinearLayout card;


        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.name);
            card = (LinearLayout) view.findViewById(R.id.card);

        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SearchModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the current filtered list, so the same result can get a
        // different id after filter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final SearchModel schedule = data.get(position);
        // A new holder is inflated and tagged only when no recycled view is offered. Otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.listview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(schedule.getProduct_name());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the category id is passed, under cat_id. The new-task flag allows the
                // activity to start from a non-Activity context.
                Intent i = new Intent(context, ActCatWise.class);
                i.putExtra("cat_id", schedule.getCategory_id());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        return convertView;
    }

    // Keeps only the entries whose product name contains the text; empty text restores all
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so for example
        // "Rice" matches a product named "Basmati RICE".
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(searchList);
        } else {
            for (SearchModel wp : searchList) {
                if (wp.getProduct_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
