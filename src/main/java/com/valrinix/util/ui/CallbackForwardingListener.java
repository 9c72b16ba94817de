/*
 * Turns list-change callbacks into one state-changed signal. Whether items were added or removed
 * or the list was cleared, fireStateChanged is called on the held ChainedObservable, and the list
 * and items passed in are ignored.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ChainedObservable;

class CallbackForwardingListener implements ListListener {
    final BoundComponent      source;
    final ChainedObservable listener;

    CallbackForwardingListener(final BoundComponent boundListComponent, final ChainedObservable featureListListener) {
        source = boundListComponent;
        listener = featureListListener;
    }

    @Override
    public void itemsAdded(@SuppressWarnings("unused") final MessageList messages,
                           @SuppressWarnings("unused") final Message[] features) {
        // Observers learn only that something changed, not which items did, so they must read the
        // list again.
        listener.fireStateChanged();
    }

    @Override
    public void itemsRemoved(@SuppressWarnings("unused") final MessageList messages,
                             @SuppressWarnings("unused") final Message[] features) {
        listener.fireStateChanged();

    }

    @Override
    public void listCleared(@SuppressWarnings("unused") final MessageList messages) {
        listener.fireStateChanged();
    }

}
