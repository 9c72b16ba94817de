/*
 * Sorts a batch of composite rows by this index's columns in their declared order and writes the
 * batch as a run. Each record holds those column values followed by the row key. Reading goes back
 * through CompositeRow with the same columns.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Sorts composite rows and writes run records.
 */
public class MultiColumnIndex extends SortedRunWriter
{
    private final ColumnInfo[] columns;
    private int[] sortPositions;
    
    public MultiColumnIndex(File directoryFile, ColumnInfo[] columns) {
        super(directoryFile);
        this.columns = columns;
    }

    @Override
    public void writeBatch(ColumnInfo[] indexableColumns, Row[] rows, int length) {
        // sortPositions is recomputed for every batch and shared with updateDigest and
        // writeRecord, so those depend on writeBatch having set it for the current column layout.
        sortPositions = sortPositionsOf(indexableColumns);
        Arrays.sort(rows, 0, length, new MultiColumnComparator(this, sortPositions));
        writeRun(rows, length);
    }

    @Override
    protected void updateDigest(ColumnStatistics digest, Row row) {
        // Statistics track only the leading indexed column.
        digest.addKey(((CompositeRow) row).getValues()[sortPositions[0]]);
    }
    
    @Override
    protected void writeRecord(DataOutput out, Row row) throws IOException {
        IndexKey[] values = ((CompositeRow) row).getValues();
        for(int i : sortPositions) {
            values[i].writeTo(out);
        }
        out.writeInt(row.getKey());
    }

    /**
     * Reads one composite row of this index's columns.
     */
    @Override
    protected Row readRecord(DataInput input) throws IOException {
        return CompositeRow.readRow(input, columns);
    }

    /**
     * Maps each index column to its position among the batch's columns; for example, index columns
     * (b,a) against indexable (a,b,c) give {1,0}, and a column that is not found keeps position 0.
     */
    private int[] sortPositionsOf(ColumnInfo[] indexableColumns) {
        int[] sortPositions = new int[columns.length];
        for(int i = 0; i < columns.length; ++i) {
            ColumnInfo sorted = columns[i];
            for(int j = 0; j < indexableColumns.length; ++j) {
                if(indexableColumns[j].equals(sorted)) {
                    sortPositions[i] = j;
                    break;
                }
            }
        }
        return sortPositions;
    }

}
