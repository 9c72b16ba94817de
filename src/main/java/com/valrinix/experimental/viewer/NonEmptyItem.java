package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;

/** Whether the list holds any item (a tool bar toggle is enabled while it does). */
class NonEmptyItem extends Thunk {
    final SeismicViewerPresenter owner;
    final ObservableList items;

    NonEmptyItem(SeismicViewerPresenter owner, ObservableList items) {
        // The list is the only dependency, so the value is recomputed as items are added or
        // removed.
        super(new ChangeSource[] {items});
        this.owner = owner;
        this.items = items;
    }

    @Override
    protected Object compute() {
        return Boolean.valueOf(!items.isEmpty());
    }
}
