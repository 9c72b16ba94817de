package com.valrinix.util;

import java.util.Set;

/**
 * A generic data table that contains rows of values indexed by a set of keys.
 */
public interface DataTable extends java.lang.Iterable {
    /**
     * Removes all rows from the data table.
     */
    public void reset();

    public int size();

    /**
     * Returns the set of keys constituting the domain of this data table.
     * @return Set of rows of the table 
     */
    Set keys();

    /**
     * Returns the values associated with the given key.
     * @param key
     */
    double[][] valuesFor(Comparable key);
}
