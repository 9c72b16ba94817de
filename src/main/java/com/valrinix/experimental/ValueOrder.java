/*
 * A Comparable pair of a value and a signed offset tied to an AbstractSectionModel. Ordering,
 * equality and hashing use only value, so instances that differ only in offset or owner count as
 * equal.
 */
package com.valrinix.experimental;

public class ValueOrder implements Comparable
{
    final float offset;
    final float value;
    final AbstractSectionModel owner;

    public ValueOrder(AbstractSectionModel owner, float value, float offset, boolean upward)
    {
        this.owner = owner;
        this.value = value;
        // The offset sign records direction: offset 3 with upward false is stored as -3.
        this.offset = upward ? offset : -offset;
    }

    @Override
    public String toString()
    {
        // Concatenates value, separator and offset. Example: value 2.5 and offset -1.0 give "2.5",
        // then the separator, then "-1.0".
        return "" + value + separator + offset + "";
    }

    public int compareValues(ValueOrder m2)
    {
        if (this == m2)
        {
            return 0;
        }

        // Orders by value alone, through Float.compare.
        final int flag = Float.compare(value, m2.value);
        return flag;
    }

    @Override
    public int hashCode()
    {
        return Float.floatToIntBits(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof ValueOrder))
        {
            return false;
        }

        ValueOrder that = (ValueOrder) obj;
        return this.value == that.value;
    }

    @Override
    public int compareTo(Object o)
    {
        // Casts without checking, so a non-ValueOrder argument throws ClassCastException.
        return compareValues((ValueOrder) o);
    }

    /**
     * The position-keyed XOR pass, with this class's five keys, used only to build the separator.
     */
    private static String decode(char[] chars)
    {
        int q = chars.length;

        for (int i = 0; i < q; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 'v';
                    break;
                case 1:
                    chars[i] ^= 'k';
                    break;
                case 2:
                    chars[i] ^= 26;
                    break;
                case 3:
                    chars[i] ^= '\"';
                    break;
                default:
                    chars[i] ^= 16;
                    break;
            }
        }

        String str = new String(chars).intern();
        return str;
    }

    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 16;
        }
        return chars;
    }

    private static String separator = decode(toChars(""));

}
