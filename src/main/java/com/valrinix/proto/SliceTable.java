/*
 * Keeps DepthSlices sorted by depth and finds the ElasticModel of the slice that covers a measured
 * depth for a node, falling back to a zeroed model. setSlices replaces the contents with a sorted
 * copy that has no duplicate depths. WellLogTrack.strictMode changes both the search and the text
 * listing.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SliceTable
{
    /**
     * Returns a new zero model when no slice lies below md or when the chosen slice has no entry
     * for the node.
     */
    public ElasticModel lookup(NamedTreeNode node, double md, double elasticPropertyValue)
    {
        int index = findIndex(md, slices);

        String name = node.getName();

        if (index < 0)
        {
            return new ElasticModel(name, 0.0, 0.0);
        }

        ElasticModel result = ((DepthSlice)slices.get(index)).get(node);

        if (result == null) return new ElasticModel(name, 0.0, 0.0);

        return result;
    }

    /**
     * Non-strict mode stops at the first slice whose next slice is deeper than md. With depths
     * 100, 200 and 300, md 250 gives index 1 and md 350 gives 2. An md of 50 or exactly 100 gives
     * −1, because md must strictly exceed a depth. Strict mode tests only the first slice and
     * steps once, so it gives 1 (or 0 for a single slice) whenever md exceeds the first depth.
     */
    private int findIndex(double md, List slices)
    {
        boolean strict = WellLogTrack.strictMode;
        boolean result = false;

        int i = 0;

        while (i < slices.size())
        {
            if (md > (Double)((DepthSlice)slices.get(i)).key.getValue()) result = true;
            if (i != slices.size() - 1 && md < (Double)((DepthSlice)slices.get(i + 1)).key.getValue() && !strict)
                break;
            i++;
            if (strict) break;
        }
        if (result == false) return -1;
        // Running off the end means md lies beyond the last slice, so the index is clamped to that
        // slice.
        if (i == slices.size()) i--;
        return i;
    }

    public synchronized List<DepthSlice> getSlices()
    {
        // Returns the internal list itself, so callers see later setSlices changes.
        return slices;
    }

    public synchronized void setSlices(List slices)
    {
        this.slices.clear();
        // The TreeSet sorts by DepthSlice.compareTo and drops slices with equal depths. Every
        // element must therefore be a DepthSlice.
        this.slices.addAll(new TreeSet(slices));
    }

    @Override
    public String toString()
    {
        boolean strict = WellLogTrack.strictMode;
        String result = "";
        for (int i = 0; i < slices.size(); i++)
        {
            DepthSlice slice = (DepthSlice)slices.get(i);
            // formats[0] takes the slice index and its key.
            result += String.format(formats[0], i, slice.key);
            for (Object entry : new TreeSet(slice.keys()))
            {
                NamedTreeNode node = (NamedTreeNode)entry;
                // formats[1] takes the node name and the two formatted values.
                result = result + String.format(formats[1], node.getName(), NumberFormatter2.formatValueOrBlank(slice.get(node).getPrimaryOther()), NumberFormatter2.formatValueOrBlank(slice.get(node).getSecondaryOther()));
                if (strict) break;
            }
            // Strict mode lists only the first node of the first slice.
            if (strict) return result;
        }
        return result;
    }

    private static char[] toXorChars(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 51);
        }
        return data;
    }

    private static String decode__private(char[]  data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ decodeKey__private[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] decodeKey__private= { 35, 33, 86, 64, 51 };
    private static String[] formats = { decode__private(toXorChars("")),
        decode__private(toXorChars("")) };

    /**
     * The list is final and its contents are replaced in place.
     */
    private final List slices = new ArrayList();
}
