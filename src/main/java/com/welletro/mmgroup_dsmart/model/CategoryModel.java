/*
 * A store category, filled by Gson on the dashboard: its id, name and image.
 */
package com.welletro.mmgroup_dsmart.model;

public class CategoryModel {
    private String category_id;
    private String categoreis_name;
    private String brand_logo;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategoreis_name() {
        return categoreis_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }
}
