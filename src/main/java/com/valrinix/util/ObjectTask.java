package com.valrinix.util;

/**
 * A task which hands an item to the dispatcher's delegate.
 *
 */
class ObjectTask implements Runnable {

    final Object item;
    final AsyncListenerDispatcher owner;

    ObjectTask(AsyncListenerDispatcher owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        AsyncListenerDispatcher.getDelegate(owner).updateValue(item);
    }
}
