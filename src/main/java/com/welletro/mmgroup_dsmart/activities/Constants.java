/*
 * Process-wide static holders for a selected price string and several model lists shared between
 * screens. The lists stay null until some screen assigns them; SearchResultsActivity assigns
 * searchModelArrayList.
 */
package com.welletro.mmgroup_dsmart.activities;

import com.welletro.mmgroup_dsmart.model.CategoryModel;
import com.welletro.mmgroup_dsmart.model.ProdCountModel;
import com.welletro.mmgroup_dsmart.model.SearchModel;
import com.welletro.mmgroup_dsmart.model.UserListModel;

import java.util.ArrayList;

public class Constants {

   public static String selectedPrice = "";
    public static ArrayList<ProdCountModel> prodCountModelArrayList;
    public static ArrayList<CategoryModel> categoryModelArrayList1;
    public static ArrayList<SearchModel> searchModelArrayList;
    public static ArrayList<UserListModel> userListModelArrayList;
}
