/*
 * Wraps another collection and passes itself to every registered CollectionCallback after a
 * mutation, with observers called in registration order once the delegate has already changed.
 * add, addAll and clear notify even when nothing changed, while remove, removeAll and retainAll
 * notify only when the delegate reports a change. Removal through the iterator notifies via
 * NotifyingIterator. Queries, equals, hashCode and toString go straight to the delegate. If a
 * delegate call throws, no notification is sent.
 */
package com.valrinix.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NotifyingCollection
        implements Collection {

    /**
     * Never null, as the constructor rejects null.
     */
    private final Collection delegate;
    /**
     * Duplicates are allowed, so an observer added twice is called twice per change.
     * removeObserver removes only the first occurrence.
     */
    private final List observers = new ArrayList();
    private static String decodedMessage = NotifyingCollection.decodeText(NotifyingCollection.toXorChars(""));

    public NotifyingCollection(Collection delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(NotifyingCollection.decodedMessage);
        }
        this.delegate = delegate;
    }

    public void addObserver(CollectionCallback observer) {
        this.observers.add(observer);
    }

    public boolean removeObserver(CollectionCallback observer) {
        return this.observers.remove(observer);
    }

    /**
     * Iterates the ArrayList with a fail-fast iterator, so an observer that adds or removes
     * observers during the callback causes a ConcurrentModificationException.
     */
    private void notifyObservers() {
        for (Object item : this.observers) {
            CollectionCallback observer = (CollectionCallback) item;
            observer.accept(this);
        }
    }

    @Override
    public boolean add(Object obj) {
        // Notifies even when the delegate returns false, for example when a set rejects a
        // duplicate.
        boolean result = this.delegate.add(obj);
        this.notifyObservers();
        return result;
    }

    @Override
    public boolean addAll(Collection collection) {
        boolean result = this.delegate.addAll(collection);
        this.notifyObservers();
        return result;
    }

    @Override
    public void clear() {
        // Notifies even if the collection was already empty.
        this.delegate.clear();
        this.notifyObservers();
    }

    @Override
    public boolean remove(Object obj) {
        boolean result = this.delegate.remove(obj);

        if (result) {
            this.notifyObservers();
        }

        return result;
    }

    @Override
    public boolean removeAll(Collection collection) {
        boolean result = this.delegate.removeAll(collection);

        if (result) {
            this.notifyObservers();
        }

        return result;
    }

    @Override
    public boolean retainAll(Collection collection) {
        boolean result = this.delegate.retainAll(collection);

        if (result) {
            this.notifyObservers();
        }

        return result;
    }

    @Override
    public Iterator iterator() {
        return new NotifyingIterator(this);
    }

    @Override
    public boolean contains(Object obj) {
        return this.delegate.contains(obj);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return this.delegate.containsAll(collection);
    }

    @Override
    public boolean equals(Object obj) {
        // The wrapper equals whatever its delegate equals. Whether the other object considers
        // itself equal to the wrapper depends on that object.
        return this.delegate.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public Object[] toArray() {
        return this.delegate.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return this.delegate.toArray(array);
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }

    /**
     * Package accessors through which NotifyingIterator reaches the private delegate and the
     * private notification.
     */
    static Collection getDelegate(NotifyingCollection source) {
        return source.delegate;
    }

    static void notifyOwner(NotifyingCollection owner) {
        owner.notifyObservers();
    }

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 60;
        }
        return result;
    }

    private static String decodeText(char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 94;
                    break;
                case 1:
                    data[i] ^= 20;
                    break;
                case 2:
                    data[i] ^= 1;
                    break;
                case 3:
                    data[i] ^= 24;
                    break;
                default:
                    data[i] ^= 60;
            }
        }
        return new String(data).intern();
    }
}
