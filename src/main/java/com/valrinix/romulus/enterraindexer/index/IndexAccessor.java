package com.valrinix.romulus.enterraindexer.index;

/**
 * Source of the rows from which IndexMerger writes the indexes of a file.
 */
public interface IndexAccessor {

    /** Sets the columns that each row carries. */
    void configure(ColumnInfo[] columns);

    /**
     * Fills the array with the next rows.
     *
     * @return how many rows were put, 0 when there are no more
     */
    int locate(Row[] chunks);
}
