/*
 * A type within a category, shown in the category grid.
 */
package com.welletro.mmgroup_dsmart.model;

/**
 * Plain holder of four String fields with getters and setters. If Gson fills it, the field names,
 * spelling included, are the JSON keys, so renaming one silently leaves that field null.
 */
public class CategoryTypeModel {
    private String category_id;
    private String categoreis_type_id;
    private String categoreis_name;
    /**
     * Holds the type's image under the same key name that the category and brand models use.
     */
    private String brand_logo;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoreis_type_id() {
        return categoreis_type_id;
    }

    public void setCategoreis_type_id(String categoreis_type_id) {
        this.categoreis_type_id = categoreis_type_id;
    }

    public String getCategoreis_name() {
        return categoreis_name;
    }

    public void setCategoreis_name(String categoreis_name) {
        this.categoreis_name = categoreis_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }
}
