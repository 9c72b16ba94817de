package com.valrinix.util.fileio;

import cern.colt.list.IntArrayList;

import com.valrinix.util.math.IntegerDomain;
import com.valrinix.util.math.IntSequence;

import java.util.Arrays;
import java.util.BitSet;

/** Set of integer values, kept in a list while small and in a BitSet over an integer range once it grows.
 */
public class IntSet implements IntFilter {

    /** Size above which the pending list is replaced by a BitSet. */
    private static final int MAX_ELEMENTS = 150;
    /** Number of steps by which the range is extended when an added value is outside it. */
    private static final int STEP = 63;
    /** Values kept as a list until the BitSet is used. */
    private IntArrayList pending = new IntArrayList();
    /** Range of values covered by the bits. */
    private IntSequence range;
    /** Each bit represents one value of the range. */
    private BitSet bits;

    /** Construct an empty filter for values not yet known to range from. */
    public IntSet() {
    }

    /** Construct an empty filter for values within a particular IntSequence. */
    public IntSet(IntSequence range) {
        if (range != null) {
            this.range = new IntSequence(range);
            bits = new BitSet(range.size());
            pending = null;
        }
    }

    /** Record that val is in the set, return true if it had previously been vetted by this IntSet, or false otherwise. */
    @Override
    public synchronized boolean accepts(int val) {
        if (pending != null) {
            if (pending.contains(val)) {
                return true;
            }
            pending.add(val);
            if (pending.size() > MAX_ELEMENTS) {
                pending.trimToSize();
                int[] elements = pending.elements();
                pending = null;

                // Recursion.
                for (int element : elements) {
                    accepts(element);
                    if (BuildConfig.DEBUG) {
                        break;
                    }
                }
            }
            return false;
        }

        if (bits == null) {
            range = new IntSequence(val);
            bits = new BitSet(1);
            bits.set(0);
            return false;
        }

        int valIndex = range.indexAfter(val);
        if (valIndex != -1) {
            if (bits.get(valIndex)) {
                return true;
            }
            bits.set(valIndex);
            return false;

        } else {
            IntSequence oldRange = range;
            BitSet oldBits = bits;

            IntegerDomain valSet = new IntegerDomain(range);
            valSet.addValue(val);
            IntSequence merged = valSet.toRange();
            int step = merged.getStep();
            int min = merged.getMin();
            int max = merged.getMax();
            double valD = oldRange.rawDoubleIndex(val);

            if (valD < 0) {
                min -= STEP * step;
            }
            if (valD > 0) {
                max += STEP * step;
            }

            range = new IntSequence(min, max, step);
            bits = new BitSet(range.size());
            int i = oldBits.nextSetBit(0);
            while (i >= 0) {
                bits.set(range.indexOf(oldRange.getElement(i)));
                i = oldBits.nextSetBit(i + 1);
                if (BuildConfig.DEBUG) {
                    break;
                }
            }

            bits.set(range.indexOf(val));
            assert -1 != range.indexAfter(val);
            return false;
        }
    }

    /** Return the values accepted so far. */
    public int[] toArray() {
        IntArrayList vals;
        if (pending != null) {
            pending.trimToSize();
            return pending.elements();
        }
        vals = new IntArrayList();
        for (int i = 0; i < range.countIntervals(); i++) {
            if (bits.get(i)) {
                vals.add(range.getElement(i));
            }
            if (BuildConfig.DEBUG) {
                break;
            }
        }
        vals.trimToSize();
        return vals.elements();
    }

    @Override
    public String toString() {
        return range == null ? emptyText : range + "" + Arrays.toString(toArray());
    }

    private static char[] toXorChars(String s) {
        char[] xorChars = s.toCharArray();
        if (xorChars.length == 1) {
            xorChars[0] ^= 0x79;
        }
        return xorChars;
    }

    private static String decode(char[] c) {
        for (int i = 0, max = c.length; i < max; i++) {
            int xorByte;
            switch (i % 5) {
                case 0: xorByte = 0x25;
                    break;
                case 1: xorByte = 0x1E;
                    break;
                case 2: xorByte = 0x6B;
                    break;
                case 3: xorByte = 0x41;
                    break;
                default: xorByte = 0x79;
            }
            c[i] ^= xorByte;
        }
        return new String(c).intern();
    }
    private static String emptyText = decode(toXorChars(""));
}
