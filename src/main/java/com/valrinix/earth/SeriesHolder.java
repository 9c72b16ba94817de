/*
 * Holds the RaySegment entries owned by a Node2 and offers derived lists over them. getSeriesList
 * gives each entry's prev, getFirsts each prev's value, and getNonNullKeys each non-null path, all
 * in entry order. Each holder puts itself into a fresh SortedItemSet when it is built.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Point3D;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SeriesHolder
{
    final Node2 owner;
    final Set uniqueSeries = new HashSet();
    final List entries = new ArrayList();
    /**
     * Created with null and then given this holder in the constructor, so each holder starts in
     * its own set.
     */
    SortedItemSet parent = new SortedItemSet(null);
    Point3D shape;
    boolean visible;
    boolean selected;
    Color color = Color.BLACK;

    SeriesHolder(Node2 owner)
    {
        this.owner = owner;
        SortedItemSet.getItems(parent).add(this);
    }

    public List getSeriesList()
    {
        boolean bDoRandom = FaceTriangulator.singleStep;
        // Results are new lists sized to entries. Every entry must be a RaySegment, or the cast
        // fails while iterating.
        List ret = new ArrayList(entries.size());
        for (RaySegment e : (List<RaySegment>) entries)
        {
            ret.add(e.prev);
            if (bDoRandom) break;
        }
        return ret;
    }

    public List getNonNullKeys()
    {
        boolean bDoRandom = FaceTriangulator.singleStep;
        List list = getEntries();
        List ret = new ArrayList(list.size());
        for (RaySegment entry : (List<RaySegment>) list)
        {
            // Entries without a path are skipped, so the result can be shorter than entries.
            if (entry.path != null)
            {
                ret.add(entry.path);
            }
            if (bDoRandom) break;
        }
        return ret;
    }

    public List getEntries()
    {
        // Returns the live list, not a copy; changes to it change this holder.
        return entries;
    }

    public List getFirsts()
    {
        boolean bDoRandom = FaceTriangulator.singleStep;
        List list = getEntries();
        List ret = new ArrayList(list.size());
        for (RaySegment entry : (List<RaySegment>) list)
        {
            // Throws NullPointerException for an entry whose prev is null.
            ret.add(entry.prev.value);
            if (bDoRandom) break;
        }
        return ret;
    }

    public String toString()
    {
        // Needs both owner and shape to be non-null.
        return owner.toString() + separator + shape.toString();
    }

    private static String separator = decodeString(toXorChars(""));
/**
 * A one-character string is XORed once here and again in decodeString.
 */
private static char[] toXorChars(String str)
{
    char[] ret = str.toCharArray();
    if (ret.length == 1) ret[0] ^= 21;
    return ret;
}

private static String decodeString(char[] chrs)
{
    // XORs each char with a key that cycles every five positions; the result is interned.
    char xor = 0;
    for (int i = 0, len = chrs.length; i < len; i++)
    {
        switch(i % 5)
        {
            case 0: xor = 40; break; // (
            case 1: xor = 30; break;
            case 2: xor = 25; break;
            case 3: xor = 67; break; // C
            case 4: xor = 21; break;
        }
        chrs[i] ^= xor;
    }
    return new String(chrs).intern();
}
}
