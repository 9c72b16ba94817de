/*
 * Sorts objects into cells addressed by the int location a ColumnMapper gives each one. An
 * optional third coordinate picks a layer map, the first coordinate picks an IntSet in that layer,
 * and the second is offered to that set. Each recorded location also widens one IntegerDomain per
 * coordinate. requireUnique throws a CommandException when record returns true, and the iterables
 * walk the cells of layer 0.
 */
package com.valrinix.util.fileio;

import cern.colt.Arrays;

import com.valrinix.util.math.IntegerDomain;
import com.valrinix.util.math.IntSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.iterators.EmptyIterator;

public class Tally {

    /**
     * Layer number to map of first coordinate to IntSet, all keys boxed Integers.
     */
    private final Map cells = new HashMap();
    private final ColumnMapper indexer;
    private String label;
    private final IntegerDomain firstStats = new IntegerDomain();
    private final IntegerDomain secondStats = new IntegerDomain();
    private final IntegerDomain thirdStats = new IntegerDomain();
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    public Tally(ColumnMapper indexer) {
        this.indexer = indexer;
    }

    // records the location of the element in its cell
    public boolean record(Object o) {
        // The location must hold at least two values; two values go to layer 0, so {3,5} offers 5
        // to the set at key 3 of layer 0, and {3,5,2} does the same in layer 2.
        int[] location = indexer.locate(o);
        int i = location[0];
        int k = 0;
        // Ranges are widened before the cell is touched, so they include every location seen,
        // whatever accepts returns.
        firstStats.addValue(location[0]);
        secondStats.addValue(location[1]);
        if (location.length == 3) {
            k = location[2];
            thirdStats.addValue(location[2]);
        }
        Map layer = (Map) cells.get(k);
        if (layer == null) {
            layer = new HashMap();
            cells.put(k, layer);
        }
        IntSet column = (IntSet) layer.get(i);

        if (column == null) {
            column = new IntSet();
            layer.put(i, column);
        }
        return column.accepts(location[1]);
    }

    /** Callers name record also add. */
    public boolean add(Object o) {
        return record(o);
    }

    public IntSequence getFirstStats() {
        // The range of first coordinates recorded so far.
        return firstStats.toRange();
    }

    public IntSequence getSecondStats() {
        return secondStats.toRange();
    }

    public IntSequence getThirdStats() {
        return thirdStats.toRange();
    }

    // throws exception if this location has already been checked
    public void requireUnique(Object o) {
        // On failure the mapper is asked for the location again to build the message.
        if (record(o)) {
            // The label, when set, goes in front of the message.
            throw label == null
                    ? new CommandException(labels[1] + Arrays.toString(indexer.locate(o)))
                    : new CommandException(label + labels[0] + Arrays.toString(indexer.locate(o)));
        }
    }

    // prefix exception messages
    public void setLabel(String label) {
        this.label = label;
    }

    public Iterable entries() {
        // Each call to iterator goes back to entryIterator, so it sees the cells as they are then.
        return new TallyIterable(this);
    }

    public Iterator entryIterator() {
        // Only a single layer numbered 0 can be walked: no layers gives an empty iterator, while
        // several layers or one other layer throw.
        if (cells.size() == 0) {
            return EmptyIterator.INSTANCE;
        }
        if (cells.size() > 1) {
            throw new UnsupportedOperationException();
        }
        Object first = cells.get(0);
        if (first == null) {
            throw new UnsupportedOperationException();
        }
        // Keys are first coordinates, walked in ascending order.
        ArrayList keys = sortedKeys();
        if (keys.size() == 0) {
            return EmptyIterator.INSTANCE;
        }
        return new PathIterator2(this, keys);
    }

    private ArrayList sortedKeys() {
        ArrayList keys = new ArrayList(((Map) cells.get(0)).keySet());
        Collections.sort(keys);
        return keys;
    }

    public Iterable sortedEntries() {
        return new IndexIterable(this);
    }

    /**
     * Gives the iterator classes of this package direct access to the cells map.
     */
    static Map cellsOf(Tally tally) {
        return tally.cells;
    }

    /**
     * Flips a one-character string with 61; other strings pass through.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 61;
        }

        return result;
    }

    /**
     * XORs each character from the end with a key chosen by its position mod 5, then interns.
     */
    private static String xorDecode(char[] cs) {
        int size = cs.length;
        while (size > 0) {
            size--;
            char c = cs[size];
            switch (size % 5) {
                case 0:
                    c ^= 61;
                    break;
                case 1:
                    c ^= 13;
                    break;
                case 2:
                    c ^= 66;
                    break;
                case 3:
                    c ^= 13;
                    break;
                case 4:
                default:
                    c ^= 61;
            }
            cs[size] = c;
        }
        return new String(cs).intern();
    }
}
