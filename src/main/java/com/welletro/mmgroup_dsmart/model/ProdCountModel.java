/*
 * A row of the user's cart, with the cart totals the API repeats on every row.
 */
package com.welletro.mmgroup_dsmart.model;

/**
 * The API repeats the cart totals on every row, so read them from one row, such as the first. With
 * two rows each carrying grand_total "250", summing them would give 500 instead of 250. An empty
 * cart has no rows and so no totals.
 */
public class ProdCountModel {
    /**
     * id and product_id are separate keys, so code that matches rows must pick the right one.
     */
    private String id;
    private String product_id;
    private String product_name;
    private String quantity;
    private String product_image;
    /**
     * unit_price and row_total come from the API as text, and nothing here derives one from the
     * other or from quantity.
     */
    private String unit_price;
    private String row_total;
    private String discount_price;
    private String total_discount;
    private String total_items;
    /**
     * grand_total and grand_discount are Strings, for example "250" and "20", so parse them before
     * any arithmetic.
     */
    private String grand_total;
    private String grand_discount;
    /**
     * product_count is kept as text, the same form in which MmPreferenceManager stores the badge
     * count.
     */
    private String product_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getRow_total() {
        return row_total;
    }

    public void setRow_total(String row_total) {
        this.row_total = row_total;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getGrand_discount() {
        return grand_discount;
    }

    public void setGrand_discount(String grand_discount) {
        this.grand_discount = grand_discount;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }
}
