/*
 * Callbacks for moving a list item between positions and for dismissing one.
 */
package com.welletro.mmgroup_dsmart.adapter;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
