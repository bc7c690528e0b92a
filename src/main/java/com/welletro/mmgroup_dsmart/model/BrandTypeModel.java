/*
 * A product of a brand, with its price, MRP and stock.
 */
package com.welletro.mmgroup_dsmart.model;

/**
 * Every value, prices and stock included, is held as a String, so any arithmetic needs parsing
 * first. Any field other than quantity that is never set stays null.
 */
public class BrandTypeModel {
    private String product_id;
    private String product_name;
    private String brand_logo;
    /**
     * product_price and mrprice are separate strings, and any discount is for the caller to work
     * out; for example, MRP "120" and price "100" give 20 off.
     */
    private String product_price;
    private String mrprice;
    /**
     * Stock is kept as text, and nothing here checks quantity against it.
     */
    private String available_qty;
    // the quantity that its row shows and last set in the cart
    private String quantity = "0";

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

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getMrprice() {
        return mrprice;
    }

    public void setMrprice(String mrprice) {
        this.mrprice = mrprice;
    }

    public String getAvailable_qty() {
        return available_qty;
    }

    public void setAvailable_qty(String available_qty) {
        this.available_qty = available_qty;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Accepts any string, with no check against available_qty.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
