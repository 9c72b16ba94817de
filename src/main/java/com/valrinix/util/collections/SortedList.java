/*
 * An ArrayList kept in natural order. Every add, insert or remove re-sorts the whole list with
 * Collections.sort and then publishes the list through setValue on changeSupport. Listener
 * registration and firing are delegated to changeSupport, and sorter is exposed through getInfo.
 * Elements must be Comparable and mutually comparable. Any index passed to an add only affects
 * where the element lands before the sort.
 */
package com.valrinix.util.collections;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.event.ChangeListener;

public class SortedList
        extends ArrayList
        implements ExtendedList {

    private final Observable2 changeSupport = new OwnedComponent(this);
    /**
     * Returned by getInfo; only the collection constructor publishes to it directly.
     */
    public final ObservableValue sorter = new ObservableValue(SortedList.decodedMessage);
    private ChangeListener listener = new ChangeHandler(this);
    private static String decodedMessage = SortedList.decodeText(SortedList.toXorChars(""));

    /**
     * Registers the internal ChangeHandler on its own change support, so it hears every setValue
     * made by the mutators.
     */
    public SortedList() {
        this.addChangeListener(this.listener);
    }

    /**
     * Contents are copied in their given order, and then the list publishes itself through
     * sorter.setValueNotify, which the other constructors do not do.
     */
    public SortedList(Collection collection) {
        super(collection);

        this.addChangeListener(this.listener);
        this.sorter.setValueNotify(this);
    }

    public SortedList(int initialCapacity) {
        super(initialCapacity);

        this.addChangeListener(this.listener);
    }

    /**
     * A linear scan that returns the first element whose toString matches the key, ignoring case.
     * Null elements are skipped, and null is returned when nothing matches, including for a null
     * key.
     */
    @Override
    public Comparable lookup(String key) {
        for (int i = 0; i < this.size(); i++) {
            Comparable element = (Comparable) this.get(i);

            if ((element != null) && element.toString().equalsIgnoreCase(key)) {
                return element;
            }
        }

        return null;
    }

    /**
     * ArrayList.add returns true, so every insert pays a full sort before listeners are notified.
     */
    public boolean addSorted(Comparable element) {
        boolean inserted = super.add(element);

        if (inserted) {
            Collections.sort(this);
            this.setValue(this);
        }

        return inserted;
    }

    /**
     * The index is only checked by ArrayList (an IndexOutOfBoundsException above size); the sort
     * then decides the final position.
     */
    public void insertSorted(int x, Comparable element) {
        super.add(x, element);

        Collections.sort(this);
        this.setValue(this);
    }

    /**
     * An empty collection returns false, so nothing is sorted and no one is notified.
     */
    @Override
    public boolean addAll(Collection collection) {
        boolean inserted = super.addAll(collection);

        if (inserted) {
            Collections.sort(this);
            this.setValue(this);
        }

        return inserted;
    }

    @Override
    public boolean addAll(int x, Collection collection) {
        boolean inserted = super.addAll(x, collection);

        if (inserted) {
            Collections.sort(this);
            this.setValue(this);
        }

        return inserted;
    }

    /**
     * Removing from a sorted list leaves it sorted; the sort still runs, and listeners are then
     * notified.
     */
    public Comparable removeAtIndex(int x) {
        Comparable element = (Comparable) super.remove(x);

        Collections.sort(this);
        this.setValue(this);

        return element;
    }

    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(element);

        if (removed) {
            Collections.sort(this);
            this.setValue(this);
        }

        return removed;
    }

    @Override
    public void addChangeListenerFirst(ChangeListener listener) {
        this.changeSupport.addChangeListenerFirst(listener);
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        this.changeSupport.addChangeListener(listener);
    }

    @Override
    public void fireStateChanged() {
        this.changeSupport.fireStateChanged();
    }

    @Override
    public void setValue(Object value) {
        this.changeSupport.setValue(value);
    }

    @Override
    public boolean hasChangeListener(ChangeListener listener) {
        return this.changeSupport.hasChangeListener(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        this.changeSupport.removeChangeListener(listener);
    }

    @Override
    public ValueWrapper getInfo() {
        return this.sorter;
    }

    @Override
    public void addChangeListenerLast(ChangeListener listener) {
        this.changeSupport.addChangeListenerLast(listener);
    }

    // explicitly override add, remove, etc. so that the sorting behavior we want is enforced
    @Override
    public Object remove(int x) {
        return this.removeAtIndex(x);
    }

    @Override
    public void add(int x, Object obj) {
        // The cast makes a non-Comparable element fail with ClassCastException before the list
        // changes.
        this.insertSorted(x, (Comparable) obj);
    }

    @Override
    public boolean add(Object e) {
        return this.addSorted((Comparable) e);
    }

    private static char[] toXorChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] ^= 106;
        }
        return result;
    }

    private static String decodeText(char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 77;
                    break;
                case 1:
                    data[i] ^= 67;
                    break;
                case 2:
                    data[i] ^= 18;
                    break;
                case 3:
                    data[i] ^= 111;
                    break;
                default:
                    data[i] ^= 106;
            }
        }
        return new String(data).intern();
    }
}
