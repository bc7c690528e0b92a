/*
 * A product of a category type, with its price, MRP and stock.
 */
package com.welletro.mmgroup_dsmart.model;

/**
 * Same shape as BrandTypeModel but keyed by category and category type. Prices, stock and quantity
 * are all Strings, and any unset field except quantity is null.
 */
public class CProductModel {
    private String category_id;
    private String category_type_id;
    private String product_id;
    private String product;
    /**
     * Stock is kept as text; nothing here ties quantity to it.
     */
    private String available_qty;
    // the quantity that its row shows and last set in the cart
    private String quantity = "0";
    /**
     * Price and MRP are separate strings, for example "100" and "120", and nothing here works out
     * the difference between them.
     */
    private String product_price;
    private String mrprice;
    private String product_image;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_type_id(String category_type_id) {
        this.category_type_id = category_type_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAvailable_qty() {
        return available_qty;
    }

    public void setAvailable_qty(String available_qty) {
        this.available_qty = available_qty;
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

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Accepts any string; an object made with the default constructor reports "0" until this is
     * called.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
