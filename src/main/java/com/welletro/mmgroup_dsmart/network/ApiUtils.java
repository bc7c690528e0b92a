/*
 * The store API's endpoint URLs, all built on one base URL. The base is a setting: the system
 * property "store.api.base", else the same fixed base that NetworkMgr falls back to. Endpoints
 * that callers append an id to end ready for it.
 */
package com.welletro.mmgroup_dsmart.network;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.lang.reflect.Type;

public class ApiUtils {

    public static final String BASE_URL = System.getProperty("store.api.base", "https://store.example/api/");

    public static final String signIn = BASE_URL + "signin";
    public static final String signUp = BASE_URL + "signup";
    public static final String busDetails = BASE_URL + "busdetails";
    public static final String businfo = BASE_URL + "businfo?user_id=";
    public static final String businfoedit = BASE_URL + "businfoedit";
    public static final String categories = BASE_URL + "categories";
    public static final String topBrands = BASE_URL + "topbrands";
    public static final String userInfo = BASE_URL + "userinfo?user_id=";
    public static final String categoryType = BASE_URL + "categorytype?cat_id=";
    public static final String getProduct = BASE_URL + "products?cat_id=";
    public static final String topbrandlist = BASE_URL + "brandproducts?brand_id=";
    public static final String searchkey = BASE_URL + "searchkey";
    public static final String getCartList = BASE_URL + "cart?user_id=";
    public static final String addCart = BASE_URL + "addcart";
    public static final String deleCart = BASE_URL + "delecart";
    public static final String deliverycharge = BASE_URL + "deliverycharge";
    public static final String placeOrder = BASE_URL + "placeorder";
    public static final String placeOrderDetails = BASE_URL + "orders?user_id=";
    public static final String InvoiceDetails = BASE_URL + "invoice?invoice_no=";

    public static Object getJsonToArrayList(JSONArray jsonArray, Type type) {
        return new Gson().fromJson(jsonArray.toString(), type);
    }
}
