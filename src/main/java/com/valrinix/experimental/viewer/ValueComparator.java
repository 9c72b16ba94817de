/*
 * Orders LocatedValue objects by their value field in ascending order.
 */
package com.valrinix.experimental.viewer;

import java.util.Comparator;

final class ValueComparator implements Comparator
{
    public int compareValues(LocatedValue v1, LocatedValue v2)
    {
        // Returns 0 for any pair where neither less-than nor greater-than holds.
        if (v1.value < v2.value)
            return -1;
        else
        {
            if (v1.value > v2.value)
                return 1;
            else
                return 0;
        }
    }

    @Override
    public int compare(Object v1, Object v2)
    {
        // Both arguments must be LocatedValue instances, or the casts throw ClassCastException.
        return compareValues((LocatedValue) v1, (LocatedValue) v2);
    }
}
