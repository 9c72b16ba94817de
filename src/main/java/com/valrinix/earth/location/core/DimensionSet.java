/*
 * Declares an ordered collection of Dimension2 that is at once a List, a SortedSet and
 * RandomAccess, and is serialisable and able to supply a memento. Beyond the collection contracts
 * it adds operations taking whole DimensionSets, category checks, and derived sets with one
 * dimension added or removed or a range taken.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.MementoProvider;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;
import java.util.SortedSet;

/**
 * Operations such as withDimension, without, range and subSet2 return a DimensionSet rather than a
 * plain collection, so results keep these extra operations.
 */
public interface DimensionSet
    extends Serializable, MementoProvider, List<Dimension2>, SortedSet<Dimension2>, RandomAccess
{
    public abstract Set toSet();
    public abstract boolean containsScope(DimensionCategory scope);
    public abstract boolean retainDims(DimensionSet dims);
    public abstract boolean removeDims(DimensionSet dims);
    public abstract boolean addDims(DimensionSet dims);
    public abstract Dimension2[] toDimensionArray();
    public abstract DimensionSet subSet2(int offset, int length);
    public abstract Comparator comparator();
    public abstract DimensionSet withDimension(Dimension2 withx);
    public abstract DimensionSet range(Dimension2 start, Dimension2 end);
    public abstract DimensionSet without(Dimension2 withoutx);
    public abstract boolean addAllFrom(Iterator dims);
    public abstract boolean containsSet(DimensionSet dims);
    /** Whether this set holds at least one of the given dimensions. */
    public abstract boolean overlaps(DimensionSet dims);
    public abstract List asList();

    // List and SortedSet both give a default spliterator(); a set of dimensions is ordered either way.
    @Override
    default java.util.Spliterator spliterator() {
        // Built from this set's own iterator and size, so element order is whatever iterator()
        // yields; besides ORDERED the result also reports SIZED and SUBSIZED.
        return java.util.Spliterators.spliterator(this, java.util.Spliterator.ORDERED);
    }
}
