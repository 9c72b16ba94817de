/*
 * Holds one immutable grid cell, its integer column and row plus a float value, and prints it
 * through a format pattern built once when the class loads.
 */
package com.valrinix.earth.propertymap;

/** A single value of a property grid at a column and row. */
public class GridEntry
{
    // Identify underlying index
    public final int column;
    public final int row;
    public final float value;

    /**
     * Built at class load; toString passes column, row and value to String.format in that order.
     */
    private static String strings = decodeString(toXorChars(""));

    /**
     * Package-private, so entries can only be created from within this package.
     */
    GridEntry(int column, int row, float value)
    {
        this.column = column;
        this.row = row;
        this.value = value;
    }

    @Override
    public String toString()
    {
        return String.format(strings, column, row, value);
    }
    
    /**
     * Returns the input's characters, XOR-ing the one character with a fixed key only when the
     * input has exactly one character.
     */
    private static char[] toXorChars(final String keyword)
    {
        final char[] p = keyword.toCharArray();
        if (p.length == 1) {
            p[0] ^= 13;
        }
        return p;
    }
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result so equal strings share one instance.
     */
    private static String decodeString(final char[] s)
    {
        for (int x = 0; x < s.length; ++x) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 13;
                    break;
            }
            s[x] = (char) (s[x] ^ key);
        }
        return new String(s).intern();
    }
}
