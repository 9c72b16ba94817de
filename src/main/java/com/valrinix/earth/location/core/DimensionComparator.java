/*
 * Orders dimensions for the registry lists and for Dimension2.matches. Null sorts first, then
 * comparison is by category, then free before non-free, then typed before typeless. Last comes
 * type order for typed dimensions or the name ignoring case for typeless ones.
 */
package com.valrinix.earth.location.core;

import java.util.Comparator;

final class DimensionComparator
        implements Comparator
{
    DimensionComparator()
    {
    }

    public int compare(Object i, Object j)
    {
        return compareDimensions((Dimension2)i, (Dimension2)j);
    }

    public int compareDimensions(Dimension2 i, Dimension2 j)
    {
        if(i == j)
            return 0;
        if(i == null || j == null)
            return i == null ? -1 : 1;

        int scopeCompare = i.getScope().compareTo(j.getScope());
        if(scopeCompare != 0)
            return scopeCompare;

        boolean f = i.isFree();
        boolean f1 = j.isFree();
        int freeCompare = Dimension2.compareBooleans(f, f1);
        if(freeCompare != 0)
            return freeCompare;

        DimensionStandard t = i.getType();
        DimensionStandard t1 = j.getType();
        boolean b = t != null;
        boolean b1 = t1 != null;
        int typeCompare = Dimension2.compareBooleans(b, b1);
        if(typeCompare != 0)
            return typeCompare;
        // Unit, header and, for typed dimensions, the name never enter the comparison, so
        // dimensions differing only in those compare as 0.
        if(t != null)
            return t.compareTo(t1);
        else
            return i.getName().compareToIgnoreCase(j.getName());
    }
}
