/*
 * Implements a Set on an ArrayList. add and the collection constructor skip any element already
 * present by equals, so elements keep first-insertion order and can be read by position with get.
 * Membership tests scan the list linearly.
 */
package com.valrinix.experimental;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set backed by a list, keeping insertion order.
 */
public class ListBackedSet extends AbstractSet {

    /**
     * Holds each element once, because duplicates are filtered out as they are added.
     */
    private ArrayList items;


    public ListBackedSet() {
        this(3);
    }

    public ListBackedSet(int initCapacity) {
        items = new ArrayList(initCapacity);
    }


    /**
     * Copies entries in iteration order and drops repeats, so [a, b, a] becomes [a, b]. If
     * abortRequested is set on entry, only the first element is taken.
     */
    public ListBackedSet(Collection entries) {
        boolean flag = SeismicClusterBuilder.abortRequested;

        items = new ArrayList(entries.size());
        Iterator iterator = entries.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Object next = iterator.next();
            if (!items.contains(next))
                items.add(next);

            if (flag)
                break;

        } while (true);
    }

    public Object get(int index) throws IndexOutOfBoundsException {
        return items.get(index);
    }

    /**
     * Stops at the first element of c that is found here; an empty c gives false.
     */
    public boolean containsAny(Collection c) {
        boolean flag = SeismicClusterBuilder.abortRequested;

        Iterator iterator;
        boolean flag1;
        iterator = c.iterator();
        flag1 = false;
        do {
            if (!iterator.hasNext())
                break;
            flag1 = contains(iterator.next());
            if (flag1)
                break;

            if (flag)
                break;

        } while (true);


        return flag1;
    }

    /**
     * Returns false for a duplicate and leaves the list unchanged.
     */
    @Override
    public boolean add(Object o) {
        boolean flag = false;

        if (!items.contains(o))
            flag = items.add(o);

        return flag;
    }

    @Override
    public Iterator iterator() {


        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
