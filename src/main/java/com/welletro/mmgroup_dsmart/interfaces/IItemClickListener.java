/*
 * Callback for a click on a list item: the item, its position and an extra object for the action.
 */
package com.welletro.mmgroup_dsmart.interfaces;

public interface IItemClickListener {
    void onItemClick(Object item, int position, Object action);
}
