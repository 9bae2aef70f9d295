package com.mivorio.dev784524.app956044;

/**
 * Told when the item at a position is clicked.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
