/*
 * A row of a placed order: an invoice in the order list, or one item of an invoice.
 */
package com.welletro.mmgroup_dsmart.model;

/**
 * One class serves two kinds of row, so in either use the fields not set for that kind stay null.
 * Every amount and date is a String.
 */
public class OrderModel {
    private String invoice_no;
    private String product_id;
    private String product_name;
    private String product_image;
    private String quantity;
    private String unit_price;
    /**
     * row_total arrives ready-made, and nothing here multiplies quantity by unit_price; 2 times
     * "50" is only "100" if the API says so.
     */
    private String row_total;
    private String grand_total;
    /**
     * Stored as text exactly as given, with no date parsing or formatting here.
     */
    private String orderplace_date;
    private String total_items;
    private String total_discount;
    /**
     * mrp_price sits next to unit_price, and any saving shown (for example "60" against "50",
     * giving 10) is computed by the caller.
     */
    private String mrp_price;
    /**
     * Kept as a String like the other amounts, so adding it to grand_total needs parsing first:
     * "250" plus "30" is 280 as numbers but "25030" as joined strings.
     */
    private String delivery_charge;

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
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

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getOrderplace_date() {
        return orderplace_date;
    }

    public void setOrderplace_date(String orderplace_date) {
        this.orderplace_date = orderplace_date;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public String getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public String getMrp_price() {
        return mrp_price;
    }

    public void setMrp_price(String mrp_price) {
        this.mrp_price = mrp_price;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }
}
