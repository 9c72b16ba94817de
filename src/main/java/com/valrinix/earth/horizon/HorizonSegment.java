/*
 * Stores an immutable segment between two horizon points, carrying a float value. Equality and the
 * precomputed hash use only the endpoints, so segments joining the same points in the same order
 * are equal even when their values differ. Static accessors read the fields for other code in the
 * package.
 */
package com.valrinix.earth.horizon;

import org.apache.commons.lang.builder.HashCodeBuilder;

class HorizonSegment {

    private final float value;
    private final HorizonPoint start;
    private final HorizonPoint end;
    private final int hash;

    private static String label = xorDecode(toCharArrayXor(""));

    HorizonSegment(float value, HorizonPoint start, HorizonPoint end) {
        this.value = value;
        this.start = start;
        this.end = end;

        // The hash is fixed here, so it stays valid only while the endpoints' own hash codes do
        // not change.
        this.hash = new HashCodeBuilder().append(start).append(end).toHashCode();
    }

    public String toString() {
        return start + label + end + ":" + value;
    }

    public int hashCode() { return hash;}

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof HorizonSegment))
            return false;

        HorizonSegment that = (HorizonSegment) obj;

        // Direction matters: a segment from A to B differs from one from B to A, matching the hash
        // built in start-then-end order.
        return start.equals(that.start) &&
                end.equals(that.end);
    }

    static float getValue(HorizonSegment seg) {
        return seg.value;
    }

    static HorizonPoint getStart(HorizonSegment seg) {
        return seg.start;
    }

    static HorizonPoint getEnd(HorizonSegment seg) {
        return seg.end;
    }

    private static char[] toCharArrayXor(String str) {
        char[] z = str.toCharArray();
        if (z.length == 1) z[0] ^= 3;
        return z;
    }

    private static String xorDecode(char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
             data[i] ^= (char) (i % 5 == 0 ? 121 : i % 5 == 1 ? 51 : i % 5 == 2 ? 33 : i % 5 == 3 ? 92 : 3);
        }
        return new String(data).intern();
    }
}
