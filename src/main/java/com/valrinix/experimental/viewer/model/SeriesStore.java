package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;

/**
 * The marker entries (ViewerProperties) a well view model shows, one per marker name.
 */
public class SeriesStore extends ItemList2 {

    /** Takes the entry out of the list. */
    public void removeProperty(final ViewerProperty entry) {
        remove(entry);
    }

    /**
     * Both removal paths go through removeItem. Its result tells whether the entry was listed.
     */
    public boolean remove(final Object entry) {
        return removeItem(entry);
    }
}
