/*
 * Orders ValueSource objects by ascending getCount, using Integer.compareTo rather than
 * subtraction. Arguments that are not ValueSource objects fail with ClassCastException.
 */
package com.valrinix.nostradamus;

import java.util.Comparator;

public final class ValueSourceOrderComparator implements Comparator
{
    public int compareIndex(ValueSource o1, ValueSource o2)
    {
        return Integer.valueOf(o1.getCount()).compareTo(Integer.valueOf(o2.getCount()));
    }

    @Override
    public int compare(final Object o1, final Object o2)
    {
        return compareIndex((ValueSource) o1, (ValueSource) o2);
    }

}
