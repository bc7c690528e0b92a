/*
 * A top brand, filled by Gson on the dashboard: its id and logo.
 */
package com.welletro.mmgroup_dsmart.model;

public class BrandModel {
    private String brand_id;
    private String brand_logo;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }
}
