/*
 * Pairs two response sources so they can be walked together and named as one. createIterator
 * queries both sources with the same quantity and index and joins the two iterators into a
 * PairIterator. Equality and hashing go by the two sources, while ordering goes only by the name
 * built from the static format string and both source names.
 */
package com.valrinix.earth.medium;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

public class MediumPair2 implements Comparable, NamedObject {
    private final ResponseSource first;
    private final ResponseSource second;
    /**
     * Transient lazy cache where zero means not computed, so it is rebuilt after deserialisation
     * and on every call if the hash itself is zero.
     */
    private transient int hashCache;
    private static String format = decode(toXorChars(""));

    public MediumPair2(ResponseSource first, ResponseSource second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Both lookups get the same arguments, and the joined iterator ends as soon as either source
     * runs out.
     */
    public PairIterator createIterator(Quantity quantity, int i) {
        MediumIterator firstIterator = this.first.lookupAt(quantity, i);
        MediumIterator secondIterator = this.second.lookupAt(quantity, i);
        return new PairIterator(firstIterator, secondIterator);
    }

    public ResponseSource getFirst() {
        return this.first;
    }

    public ResponseSource getSecond() {
        return this.second;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediumPair2)) {
            return false;
        }
        MediumPair2 mediumPair2 = (MediumPair2) obj;
        return new EqualsBuilder().append(this.first, mediumPair2.first).append(this.second, mediumPair2.second).isEquals();
    }

    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            this.hashCache = new HashCodeBuilder().append(this.first).append(this.second).toHashCode();
        }
        return this.hashCache;
    }

    @Override
    public String getName() {
        return String.format(format, new Object[]{this.first.getName(), this.second.getName()});
    }

    /**
     * Each comparison formats both pairs' names anew, since getName caches nothing.
     */
    public int compareWith(MediumPair2 mediumPair2) {
        return getName().compareTo(mediumPair2.getName());
    }

    @Override
    public int compareTo(Object obj) {
        // Casts without a check, so comparing with another type throws ClassCastException.
        return compareWith((MediumPair2) obj);
    }
    private static char[] toXorChars(String what) {
        char[] res = what.toCharArray();
        if (what.length() == 1)
            res[0] ^= 71; // key
        return res;
    }

    // Reverses the rotating XOR applied to the stored strings
    private static String decode(char[] src) {
        char[] seq = src;
        for (int i = 0, l = seq.length; i < l; i++)
            seq[i] ^= (i % 5) == 0 ? 92 : (i % 5) == 1 ? 80 : (i % 5) == 2 ? 46 : (i % 5) == 3 ? 75 : 71;
        return new String(seq).intern();
    }
}
