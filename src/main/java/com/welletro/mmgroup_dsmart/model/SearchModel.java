/*
 * One searchable product, filled by Gson from the search API; field names are its JSON keys.
 */
package com.welletro.mmgroup_dsmart.model;

public class SearchModel {
    private String product_name;
    private String category_id;

    public String getProduct_name() {
        return product_name;
    }

    public String getCategory_id() {
        return category_id;
    }
}
