/*
 * Defines a fixed set of header descriptors as static constants, each holding a value, a short
 * name, a token and an indexable flag. Each constructor call appends the new instance to the
 * shared values list, so the list follows declaration order. values() and getAllValidTokens read
 * an array snapshot taken after every constant, while the lookups by token and by value scan the
 * list. Equivalence is either identity or equality of the header strings a registry map holds for
 * each token, and ordering compares the value strings.
 */
package com.valrinix.romulus.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements raw Comparable, so compareTo(Object) casts its argument and fails with
 * ClassCastException for any other type.
 */
public class StandardHeader implements HeaderToken, Comparable {
    // Strings
    private static String[] strings = new String[] {
        decodeChars(toMaskedChars("")),
        decodeChars(toMaskedChars(""))
    };

    /**
     * Has to be created before the first constant, because every constructor call appends to it;
     * it is public and mutable, so outside code can add to it or reorder it.
     */
    public static List values = new ArrayList();
    
    /**
     * The three-argument constructor marks the header as indexable.
     */
    public static final StandardHeader SHOT = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader INLINE = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader CROSSLINE = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader OFFSET = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader CHANNEL = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader SEMBLANCE = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader FREQUENCY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader SX = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader SY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader GX = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader GY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader REALIZATION = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    /**
     * Uses strings[1] as its value, so getHeader maps the alias in strings[0] to the value this
     * constant carries.
     */
    public static final StandardHeader TIME = new StandardHeader(
            strings[1],
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    /**
     * The four-argument form with false creates a non-indexable header; this and the constants
     * below that pass false share that flag.
     */
    public static final StandardHeader SAMPLE_INTERVAL = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader FIRST_SAMPLE_DELAY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader NUMBER_OF_SAMPLES = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader VELOCITY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader CMP_UTMX = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader CMP_UTMY = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader DEPTH = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")));
    public static final StandardHeader ARB_TRAVEL = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader ARB_PROJECTION = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);
    public static final StandardHeader COMMON_MIDPOINT = new StandardHeader(
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars("")),
            false);

    /**
     * Registered like the others, so it is the last entry in values and in the snapshot.
     */
    public static final StandardHeader DUMMY = new StandardHeader(
            "",
            "",
            "",
            false
            );

    /**
     * Taken once, after all constants, so it holds every instance declared above it; an instance
     * added to values later would be missing from values() and getAllValidTokens.
     */
    private static StandardHeader[] valuesArray
         = (StandardHeader[]) values.toArray(new StandardHeader[values.size()]);
    
    /**
     * Returns the same array object on every call, so a write to it by one caller is seen by every
     * later caller.
     */
    public static StandardHeader[] values() {
        return valuesArray;
    }
    
    /**
     * Linear scan in declaration order that returns the first token match, or null when nothing
     * matches; a null token throws NullPointerException at token.equals.
     */
    public static StandardHeader getHeaderFromToken(String token) {
        for (Iterator it = values.iterator(); it.hasNext();) {
            StandardHeader element = (StandardHeader) it.next();
            if (token.equals(element.getToken()))
                return element;
        }
        return null;
    }

    /**
     * head equal to strings[0] is first replaced by strings[1], then matched against each value in
     * order; with TraceSource.breakAfterFirst set, only the first element is checked, so other
     * headers give null.
     */
    public static StandardHeader getHeader(String head) {
        boolean cond = TraceSource.breakAfterFirst;
        if (strings[0].equals(head)) head = strings[1];
        for (Iterator it = values.iterator(); it.hasNext();) {
            StandardHeader element = (StandardHeader) it.next();
            if (element.getValue().equals(head)) return element;
            if (cond)
                break;
        }
        return null;
    }
    
    /**
     * The result is sized to the snapshot, but with TraceSource.breakAfterFirst set only slot 0 is
     * filled and the rest stay null.
     */
    public static String[] getAllValidTokens() {
        boolean condition = TraceSource.breakAfterFirst;
        String[] result = new String[valuesArray.length];
        for (int i = 0; i < valuesArray.length; i++) {
            result[i] = valuesArray[i].getToken();
            if (condition)
                break;
        }
        return result;
    }
    
    private StandardHeader(String _value, String shortName, String token) {
        this(_value, shortName, token, true);
    }
    
    /**
     * Private, so only the constants here create instances, and every one of them ends up in
     * values.
     */
    private StandardHeader(String _value, String shortName, String token, boolean indexableHeader) {
        this.shortName = shortName;
        this.indexableHeader = indexableHeader;
        this.value = _value;
        this.token = token;
        values.add(this);
    }
    
    public boolean isIndexableHeader() {
        return indexableHeader;
    }

    /**
     * Changes the flag on a shared constant, so the change is visible wherever that constant is
     * used.
     */
    public void setHeaderIndexable(boolean indexableHeader) {
        this.indexableHeader = indexableHeader;
    }

    public String getValue() {
        return value;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Not final, unlike shortName, because setHeaderIndexable can change it.
     */
    private boolean indexableHeader;
    private String value;
    private String token;
    private final String shortName;
    
    /**
     * Returns whatever the registry maps this constant to, or null if it has no entry.
     */
    @Override
    public String getHeader(Map headerRegistry) {
        return (String) headerRegistry.get(this);
    }
    
    @Override
    public boolean isEquivalentTo(HeaderToken other, Map headerRegistry) {
        // True if other is this same object (equals is not overridden), or if the registry strings
        // for both are equal; if the registry has no entry for this, the equals call on null
        // throws NullPointerException.
        if (this.equals(other) ||
                ((String) headerRegistry.get(this)).equals(other.getHeader(headerRegistry)))
            return true;
        else
            return false;
    }
    
    @Override
    public boolean isEquivalentTo(HeaderToken other) {
        // Identity only, without consulting any registry.
        return this.equals(other);
    }
    
    @Override
    public String toString() {
        return value;
    }
    
    public String getToken() {
        return token;
    }

    /**
     * Orders by value using String's natural ordering, so two headers with equal values compare as
     * 0.
     */
    public int compareTo(StandardHeader o) {
        return value.compareTo(o.value);
    }

    @Override
    public int compareTo(Object o) {
        return this.compareTo((StandardHeader) o);
    }

    /**
     * A one-character string has that character XORed with 0x57; any other length passes through
     * untouched.
     */
    private static char[] toMaskedChars(String data) {
        char[] chars = data.toCharArray();
        if(1 != chars.length)
            return chars;
        chars[0] ^= 0x57;
        return chars;
    }

    /**
     * Works in place on the given array, XORing each character with one of five keys chosen by
     * index modulo 5, and interns the result so equal values share one String instance.
     */
    private static String decodeChars(char[] input) {
        char[] result = input;
        for(int i = 0, len = result.length; i < len; i++) {
            char c = result[i];
            switch(i % 5) {
                case 0:
                    c ^= 0x01;
                    break;
                case 1:
                    c ^= 0x5f;
                    break;
                case 2:
                    c ^= 0x48;
                    break;
                case 3:
                    c ^= 0x6c;
                    break;
                case 4:
                    c ^= 0x57;
                    break;
            }
            result[i] = c;
        }
        return new String(result).intern();
    }
    // Strings end
}
