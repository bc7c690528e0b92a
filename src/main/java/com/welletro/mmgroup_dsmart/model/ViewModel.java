/*
 * An item of the dashboard and collapse screens' card lists; the cards show fixed content.
 */
package com.welletro.mmgroup_dsmart.model;

public class ViewModel {
}
