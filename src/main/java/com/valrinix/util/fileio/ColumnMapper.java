package com.valrinix.util.fileio;

/**
 * Maps a record to column indexes.
 */
public interface ColumnMapper<T> {
    
    /**
     * Returns the column indexes for the specified record.
     * @param record the record.
     * @return an array of the mapped indexes.
     */
    int[] locate(T record);
    
}
