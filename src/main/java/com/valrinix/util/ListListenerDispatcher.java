/*
 * Dispatches listener calls for an ObservableList using that list's static primaryStrategy and
 * executor2, and keeps a reference to the list.
 */
package com.valrinix.util;

class ListListenerDispatcher extends AsyncListenerDispatcher {
    final ObservableList list;

    public ListListenerDispatcher(ObservableList list,
                        ValueListener listener) {
        super(list, listener, ObservableList.primaryStrategy, ObservableList.executor2);
        this.list = list;
    }
}
