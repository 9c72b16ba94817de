/*
 * Iterates the owner's delegate directly. After each successful remove, it asks the owner to
 * notify its observers, and if the delegate's remove throws, nothing is notified.
 */
package com.valrinix.util.collections;

import java.util.Iterator;

class NotifyingIterator
        implements Iterator {

    Iterator delegate;
    final NotifyingCollection owner;

    NotifyingIterator(NotifyingCollection source) {
        this.owner = source;
        this.delegate = NotifyingCollection.getDelegate(this.owner).iterator();
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        return this.delegate.next();
    }

    @Override
    public void remove() {
        this.delegate.remove();
        NotifyingCollection.notifyOwner(this.owner);
    }
}
