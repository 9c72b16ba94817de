package com.valrinix.util;

/**
 * Pairs an index with a value, plus an optional extra element.
 * 
 */
public class IndexedPair {
    private int index;
    private Object value;

    /**
     * optional third element
     */
    private Object extra;

    /**
     * Instantiates a new indexed pair.
     * 
     * @param index
     *            the index
     * @param value
     *            the value
     */
    public IndexedPair(final int index, final Object value) {
        this.index = index;
        this.value = value;
    }

    /**
     * @return the paired value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Gets the "extra" element.
     * 
     * @return the extra value
     */
    public Object getExtra() {
        return extra;
    }

    /**
     * Used to set extra value after fields are set.
     * 
     * @param extra
     *            the extra element.
     */
    public void setExtra(final Object extra) {
        this.extra = extra;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    private static String fromXorChars(final char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= '\u0012';
                break;
            case 1:
                c ^= 'G';
                break;
            case 2:
                c ^= 'R';
                break;
            case 3:
                c ^= '*';
                break;
            default:
                c ^= '\031';
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\031';
        }
        return chars;
    }

    private static String[] decodedStrings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), };

    @Override
    public String toString() {
        return decodedStrings[1] + index + decodedStrings[0] + extra
                + decodedStrings[2] + value;
    }
}
