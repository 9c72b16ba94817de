/*
 * Lazy value holding a copy of a message list; a listener registered on the list in the
 * constructor triggers refreshes, and each computation copies the list's current contents.
 */
package com.valrinix.util;

import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.MessageList;

import java.util.ArrayList;
import java.util.List;

final class ObservableListView extends Thunk {

    ObservableListView(String name, ChangeSource[] dependencies0, MessageList source1) {
        super(name, dependencies0);
        source = source1;
        source.addListener(listener);
    }

    ListListener listener = new RefreshingChangeListener(this);
    final MessageList source;

    protected List toList() {
        // A new list is made each time, so a copy a caller holds does not change with the source.
        return new ArrayList(source);
    }

    @Override
    protected Object compute() {
        return toList();
    }
}
