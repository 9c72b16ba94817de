/*
 * Walks two iterators in lockstep and yields each step's two elements as one MediumPair; it stops
 * when the shorter runs out and rejects removal.
 */
package com.valrinix.earth.medium;

import java.util.Iterator;

public class PairIterator implements Iterator {
    private final Iterator first;

    private final Iterator second;
    private static String message = decode(toXorChars(""));

    public PairIterator(Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean hasNext() {
        return first.hasNext() && second.hasNext();
    }

    /**
     * Advances both iterators once and casts each element to Medium, so a non-Medium element
     * throws ClassCastException.
     */
    public MediumPair nextPair() {
        return new MediumPair((Medium) first.next(), (Medium) second.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public Object next() {
        return nextPair();
    }
    private static char[] toXorChars(String what) {
        char[] res = what.toCharArray();
        if (what.length() == 1)
            res[0] ^= 118; // key
        return res;
    }

    // Reverses the rotating XOR applied to the stored strings
    private static String decode(char[] src) {
        char[] seq = src;
        for (int i = 0, l = seq.length; i < l; i++)
            seq[i] ^= (i % 5) == 0 ? 77 : (i % 5) == 1 ? 101 : (i % 5) == 2 ? 88 : (i % 5) == 3 ? 93 : 118;
        return new String(seq).intern();
    }
}
