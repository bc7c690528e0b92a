/*
 * The delivery charge rule; ActMyOrders reads the rule straight from the JSON.
 */
package com.welletro.mmgroup_dsmart.model;

public class DeliveryCharge {
}
