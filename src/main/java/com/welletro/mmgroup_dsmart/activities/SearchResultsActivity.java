/*
 * Search screen that downloads a list of searchable items once at startup and filters it as the
 * user types into a SearchView. getCategoryLists sends one Volley GET to ApiUtils.searchkey,
 * parses the response's "data" array into SearchModel objects, and publishes them to
 * Constants.searchModelArrayList. It then attaches a SearchListAdapter. From that point, the
 * query-text listener drives the adapter's filter and shows or hides the results list. The back
 * button only leaves the screen with a slide animation.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.welletro.mmgroup_dsmart.AppGlobals;
import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.SearchListAdapter;
import com.welletro.mmgroup_dsmart.interfaces.IItemClickListener;
import com.welletro.mmgroup_dsmart.model.CategoryModel;
import com.welletro.mmgroup_dsmart.model.SearchModel;
import com.welletro.mmgroup_dsmart.network.ApiUtils;
import com.welletro.mmgroup_dsmart.utils.IsInternetConnected;
import com.welletro.mmgroup_dsmart.utils.ProgressDialog1;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends AppCompatActivity implements View.OnClickListener, IItemClickListener {

    private SearchView searchProductView;
    private ProgressDialog progressDialog;
    private SearchListAdapter adapter;
    private ListView recyclerView;
    /**
     * Column names for the MatrixCursor built in getCategoryCursor. Android cursor adapters
     * require a column named "_id".
     */
    public static String[] mColumns = {"_id", "name"};

    /**
     * Replaced in initialize and then filled by the network response. The same list object is
     * handed to the adapter and to Constants, so each of them sees later additions.
     */
    public ArrayList<SearchModel> searchModelArrayList=new ArrayList<>();
    private Button StartBtn;
    private EditText inputSearch;
    private ListView list;
    public ArrayList<CategoryModel> schedules = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_view);
        initialize();
    }

    /**
     * The results list starts INVISIBLE and appears only once a non-empty query is typed. The
     * try/catch covers only setup done synchronously; the network response arrives later on
     * Volley's callbacks.
     */
    private void initialize() {

        StartBtn=(Button)findViewById(R.id.StartBtn);
        StartBtn.setOnClickListener(this);
        StartBtn.setBackgroundResource(R.drawable.icon_back);
        searchProductView = (SearchView) findViewById(R.id.searchProductView);
        list=(ListView)findViewById(R.id.recyclerView);
        list.setVisibility(View.INVISIBLE);
        searchModelArrayList = new ArrayList<>();
        try {
            getCategoryLists();
            searchListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches the SearchView's inner auto-complete field through R.id.search_src_text to colour
     * its text and hint black.
     */
    private void searchListener() {
        SearchView.SearchAutoComplete searchAutoComplete = searchProductView
                .findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setHintTextColor(getResources()
                .getColor(R.color.black));
        if (searchAutoComplete != null) {
            // AutoCompleteTextView treats a threshold below 1 as 1.
            searchAutoComplete.setThreshold(0);
        }
        searchProductView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String search) {
                if (adapter == null) {
                    // the searchable list has not come (or could not be read): nothing to filter
                    return true;
                }
                if (TextUtils.isEmpty(search)) {
                    adapter.filter("");
                    adapter.clear();
                    list.setVisibility(View.INVISIBLE);
                } else {
                    adapter.filter(search);
                    list.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog while the single GET runs. On success the dialog is dismissed and the
     * parsed items are appended. On a Volley error the dialog is dismissed and the list stays
     * empty.
     */
    private void getCategoryLists() {
        final ProgressDialog1 progressDialog = new ProgressDialog1(this);
        try {
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.GET,
                    ApiUtils.searchkey,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                // The response must be a JSON object with a "data" array. A
                                // JSONException is only logged, leaving the list and adapter as
                                // they were.
                                JSONArray jsonArray = object.getJSONArray("data");
                                Type listType = new TypeToken<ArrayList<SearchModel>>() {
                                }.getType();
                                // addAll appends rather than replaces, so calling this twice would
                                // list the items twice.
                                searchModelArrayList.addAll((ArrayList<SearchModel>) ApiUtils.getJsonToArrayList(jsonArray, listType));
                                Constants.searchModelArrayList=searchModelArrayList;
                                adapter = new SearchListAdapter(SearchResultsActivity.this,
                                        R.layout.listview_item ,searchModelArrayList);
                                list.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            // Sent on the application's one request queue.
            RequestQueue queue = AppGlobals.getRequestQueue();

            // The first attempt times out after 30 s, with at most one retry. With a backoff
            // multiplier of 1, Volley's default policy doubles the retry's timeout to 60 s.
            DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(mDefaultRetryPolicy);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When online, shows a progress dialog that can't be cancelled by back or by touching outside
     * it. When offline, shows an alert whose Ok button only closes it.
     */
    private void getScheduling() {
        IsInternetConnected isInternetConnected = new IsInternetConnected(getApplicationContext());

        if (isInternetConnected.isOnline()) {
            progressDialog = new ProgressDialog(this);
            SpannableString ss1 = new SpannableString("Getting Schedule Lists...");
            progressDialog.setMessage(ss1);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            // Internet is not connected
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setMessage("Please check your internet connection");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the StartBtn back button is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.StartBtn:
                {
                    onBackPressed();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
                break;


        }
    }
    @Override
    public void onItemClick(Object model, int position, Object action) {
    }

    /**
     * Builds one cursor row per category: its id as a string and its name. The caller receives the
     * open cursor and owns closing it, which is why the Recycle lint check is suppressed.
     */
    @SuppressLint("Recycle")
    private MatrixCursor getCategoryCursor(ArrayList<CategoryModel> categories) {
        MatrixCursor matrixCursor = new MatrixCursor(mColumns);

            for (CategoryModel category : categories) {
                matrixCursor.addRow(new String[]{String.valueOf(category.getCategory_id()),category.getCategoreis_name()});
            }
        return matrixCursor;
    }
}
