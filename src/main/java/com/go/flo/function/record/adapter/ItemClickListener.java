package com.go.flo.function.record.adapter;

/**
 * Tap on an item of a record section list, given by its position in the list.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
