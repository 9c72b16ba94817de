package com.valrinix.experimental;

/**
 * Callback for tracking addition and removal of items
 */
public interface ItemChangeHandler {
    /**
     * Invoked when an item has been added
     *
     * @param item the added item
     */
    void onItemAdded(SectionPrx item);

    /**
     * Invoked when an item has been removed
     *
     * @param item the removed item
     */
    void onItemRemoved(SectionPrx item);
}
