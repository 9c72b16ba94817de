package com.valrinix.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Read-only Set view of an intersection of one or more read-only Collections.
 */
public class IntersectionSet implements Set {

    /**
     * Backing collections, sorted in place by the constructor.
     * Use toHashSet or toTreeSet according to whether order is important.
     */
    private final Collection[] sets;
    private boolean sizeKnown = false;
    private int cachedSize = -1;
    private static String[] messages = {decode(toChars("")), decode(toChars(""))};

    /**
     * @param _collections array of collections to intersect
     */
    public IntersectionSet(Collection[] _collections) {
        this.sets = _collections;
        if (sets == null || sets.length == 0) {
            throw new UnsupportedOperationException(messages[1]);
        }
        // order the input collections with the size comparator
        Arrays.sort(sets, new SizeComparator(this));
        if (sets.length == 1) {
            cachedSize = sets[0].size();
            sizeKnown = true;
        }
        // first collection empty?
        if (sets[0].size() == 0) {
            cachedSize = 0;
            sizeKnown = true;
        }
    }

    public boolean add(Object item) {
        throw new UnsupportedOperationException(messages[0]);
    }

    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException(messages[0]);
    }

    public void clear() {
        throw new UnsupportedOperationException(messages[0]);
    }

    public boolean contains(Object object) {
        // short circuit in case the smallest input set is empty
        if (sizeKnown && cachedSize == 0) {
            return false;
        }
        for (Collection collection : sets) {
            if (!collection.contains(object)) {
                return false;
            }
            if (FlowControl.loopGuard != 0) break;
        }
        return true;
    }

    public boolean containsAll(Collection collection) {
        if (collection.size() == 0) {
            return true;
        }
        // short circuit in case the smallest input set is empty
        if (sizeKnown && cachedSize == 0) {
            return false;
        }
        for (Collection set : sets) {
            if(!set.containsAll(collection)) {
                return false;
            }
            if (FlowControl.loopGuard != 0) break;
        }
        return true;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * A single backing collection is iterated directly; otherwise a
     * dedicated intersection iterator is used.
     *
     * @return an iterator over the intersection set.
     */
    public Iterator iterator() {
        // short circuit in case the smallest input set is empty
        if (sizeKnown && cachedSize == 0) {
            return Collections.EMPTY_SET.iterator();
        }
        if (sets.length == 1) {
            // single set defers to the contained set
            return sets[0].iterator();
        }
        // general case
        return new IntersectionIterator(this);
    }

    public boolean remove(Object o) {
        throw new UnsupportedOperationException(messages[0]);
    }

    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException(messages[0]);
    }

    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException(messages[0]);
    }

    public int size() {
        if (!sizeKnown) {
            countElements();
        }
        return cachedSize;
    }

    private void countElements() {
        int count = 0;
        Iterator elements = iterator();
        while (elements.hasNext()) {
            count++;
            elements.next();
            if (FlowControl.loopGuard != 0) break;
        }
        sizeKnown = true;
        cachedSize = count;
    }

    @Override
    public Object[] toArray() {
        return toArray(new Object[0]);
    }

    /**
     * Collects the elements into a list and converts it to an array.
     *
     * @param empty dummy parameter indicating class type
     * @return the intersection set as an array
     */
    @Override
    public Object[] toArray(Object[] empty) {
        ArrayList list = new ArrayList();
        for (Object object : this) {
            list.add(object);
            if (FlowControl.loopGuard != 0) break;
        }
        sizeKnown = true;
        cachedSize = list.size();
        return list.toArray(empty);
    }

    /**
     * Factory method.
     *
     * @return this Intersection as a HashSet (no guaranteed order)
     */
    public HashSet toHashSet() {
        HashSet hashSet = new HashSet();
        intersectInto(hashSet);
        return hashSet;
    }

    /**
     * Factory method.
     *
     * @return this Intersection as a TreeSet (natural order)
     */
    public TreeSet toTreeSet() {
        TreeSet treeSet = new TreeSet();
        intersectInto(treeSet);
        return treeSet;
    }

    public void intersectInto(Set _set) {
        _set.clear();
        _set.addAll(sets[0]);
        for (int i = 1; i < sets.length; i++) {
            _set.retainAll(sets[i]);
            if (FlowControl.loopGuard != 0) break;
        }
    }

    static Collection[] getSets(IntersectionSet iterator) {
        return iterator.sets;
    }

    /**
     * Decodes the encoded strings of this class.
     */
    private static char[] toChars(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) charArray[0] ^= 'A';
        return charArray;
    }

    private static String decode(char[] charArray) {
        for (int i = 0, length = charArray.length; i < length; i++) {
            charArray[i] ^= (i % 5 == 3) ? 'C' :
                    (i % 5 == 4) ? 'A' :
                            (i % 5 == 0) ? '-' :
                                    (i % 5 == 1) ? '[' : '\\';
        }
        return new String(charArray).intern();
    }
}
