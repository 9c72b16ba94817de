/*
 * A runnable that passes two lists to the delegate of its owning dispatcher.
 */
package com.valrinix.util;

import java.util.List;

/**
 * A task which hands two lists to the dispatcher's delegate.
 *
 */
class ListDispatchTask implements Runnable {

    final List listenerList;
    final List listeners;
    final AsyncListenerDispatcher owner;

    ListDispatchTask(AsyncListenerDispatcher owner, List listenerList, List listeners) {
        this.owner = owner;
        this.listenerList = listenerList;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        // The delegate is looked up when the task runs, not when it is built, so whichever
        // delegate the owner holds at that moment receives the lists.
        AsyncListenerDispatcher.getDelegate(owner).updateLists(listenerList, listeners);
    }
}
