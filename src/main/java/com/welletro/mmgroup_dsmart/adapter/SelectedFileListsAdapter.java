/*
 * Shows the files picked on the ActUpload screen as numbered rows, each with a delete icon. It
 * reads and edits the list the activity passed in, so a deletion is visible to the activity at
 * once. It then asks the activity to refresh through fetchFilesDetails.
 */
package com.welletro.mmgroup_dsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.activities.ActUpload;
import com.welletro.mmgroup_dsmart.model.SelectedFileModel;

import java.util.ArrayList;

public class SelectedFileListsAdapter extends BaseAdapter {
    private ArrayList<SelectedFileModel> fileModelArrayList;
    private ActUpload context;

    public SelectedFileListsAdapter(ActUpload context, ArrayList<SelectedFileModel> fileModelArrayList) {
        this.context = context;
        this.fileModelArrayList = fileModelArrayList;
    }

    @Override
    public int getCount() {
        return fileModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is created on every call and is discarded in favour of the tagged one when
        // a view is recycled.
        viewHolderItem mViewHolder = new viewHolderItem();
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.select_files_list_item, null);

            mViewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.txtSNo = (TextView) convertView.findViewById(R.id.snno);
            mViewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (viewHolderItem) convertView.getTag();
        }
        mViewHolder.txtName.setText(fileModelArrayList.get(position).getStrSelectedFileName());
        // Positions start at 0, so position + 1 gives row labels "1.", "2." and so on.
        mViewHolder.txtSNo.setText((position + 1) + ".");
        mViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.remove(Object) is used, so the first element equal to the one at this
                // position is removed, not an index.
                fileModelArrayList.remove(fileModelArrayList.get(position));

                // The adapter doesn't notify its own observers after removing, so the visible list
                // updates only through this activity call.
                context.fetchFilesDetails();
            }
        });
        return convertView;

    }

    public class viewHolderItem {
        TextView txtSNo, txtName;
        ImageView deleteImage;

    }
}
