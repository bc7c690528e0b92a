/*
 * Shows the collapse layout with a back image button. Both that button and the toolbar home item
 * go back with a slide transition. prepareViewData appends ViewModel entries to viewlist, adding
 * some objects twice.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.BrandListAdapter;
import com.welletro.mmgroup_dsmart.model.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ActCollapse extends AppCompatActivity implements View.OnClickListener {

    private BrandListAdapter mAdapter;
    private RecyclerView recyclerView;
    private ImageView btnback;
    /**
     * Starts empty and is filled by prepareViewData.
     */
    private List<ViewModel> viewlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collapse);
        initialize();
    }


    /**
     * Only the back image is wired here; it routes clicks to onClick below.
     */
    private void initialize() {


          btnback = (ImageView) findViewById(R.id.btnback);

         btnback.setOnClickListener(this);

    }

    /**
     * Appends 17 entries built from 13 distinct objects. Calling it again appends another 17
     * rather than replacing the list.
     */
    private void prepareViewData() {
        ViewModel viewModel = new ViewModel();
        viewlist.add(viewModel);

         viewModel = new ViewModel();
        viewlist.add(viewModel);

         viewModel = new ViewModel();
        viewlist.add(viewModel);

         viewModel = new ViewModel();
        viewlist.add(viewModel);
        // The same object is added a second time, so both positions share one instance and a
        // change to it shows in both.
        viewlist.add(viewModel);

         viewModel = new ViewModel();
        viewlist.add(viewModel);

         viewModel = new ViewModel();
        viewlist.add(viewModel);
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);
        viewlist.add(viewModel);

        viewModel = new ViewModel();
        viewlist.add(viewModel);
        viewModel = new ViewModel();
        viewlist.add(viewModel);
    }
    /**
     * Returns true for every item, so no menu click reaches the super handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // The transition is applied after onBackPressed so the closing screen slides out
                // with these animations.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnback:
                onBackPressed();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
               break;

        }
    }
}
