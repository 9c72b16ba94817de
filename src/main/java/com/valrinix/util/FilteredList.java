/*
 * Copies the source list's current elements, then registers a listener that keeps this list in
 * step with the source.
 */
package com.valrinix.util;

final class FilteredList extends ItemList {

    FilteredList(ObservableList source1) {
        source = source1;
        items.addAll(source1.getElements());
        source.addListener(listener);
    }

    private final ValueListener listener = new ListSyncListener(this);
    final ObservableList source;
}
