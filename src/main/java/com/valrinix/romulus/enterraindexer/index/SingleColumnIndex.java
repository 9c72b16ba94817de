/*
 * Writes sorted runs for one indexed column taken from wider composite batch rows. Each record
 * stores that column's value and the row key, and records are read back as simple rows of the
 * column. writeBatch must run first because it sets the sort position that updateDigest and
 * writeRecord read.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Returns the correct degenerate row for a single column index (i.e. which is
 * not wrapped in a CompositeRow).
 */
public class SingleColumnIndex extends SortedRunWriter
{
    private final ColumnInfo column;

    /**
     * Set anew for each batch in writeBatch and read by updateDigest and writeRecord.
     */
    private int sortPosition;

    private static String[] decodedStrings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };


    public SingleColumnIndex(File directoryFile, ColumnInfo column) {
        super(directoryFile);
        this.column = column;
    }

    @Override
    public void writeBatch(ColumnInfo[] indexableColumns, Row[] rows, int length) {
        // With several columns, rows are ordered by the value at this column's position; with a
        // single column, they keep their natural ordering.
        sortPosition = sortPositionOf(indexableColumns);
        if(indexableColumns.length > 1) {
            // sort by the value at the indexed column's position
            Arrays.sort(rows, 0, length, new ColumnValueComparator(this, sortPosition));
            
            if (SortedRunWriter.flagged)
            {
                Arrays.sort(rows, 0, length);
            }
        }
        else {
            // only one column
            Arrays.sort(rows, 0, length);
        }
        writeRun(rows, length);
    }

    @Override
    protected void updateDigest(ColumnStatistics digest, Row row) {
        // Statistics receive only this column's value from each composite row.
        digest.addKey(((CompositeRow) row).getValues()[sortPosition]);
    }

    @Override
    protected void writeRecord(DataOutput out, Row row)
            throws IOException
    {
        IndexKey[] values = ((CompositeRow) row).getValues();
        // Only the indexed column's value is written, followed by the row key, whatever the width
        // of the batch rows.
        values[sortPosition].writeTo(out);
        out.writeInt(row.getKey());
    }

    /**
     * Reads a row of the single indexed column.
     */
    @Override
    protected Row readRecord(DataInput input) throws IOException
    {
        return column.readSimpleRow(input);
    }

    /**
     * Returns the position of the first column equal to this index's column; if no column matches,
     * it throws a RuntimeException whose message includes the column name.
     */
    private int sortPositionOf(ColumnInfo[] indexableColumns)
    {
        for (int i = 0; i < indexableColumns.length; ++i)
        {
            if (indexableColumns[i].equals(column))
            {
                return i;
            }

            if(SortedRunWriter.flagged) break;
        }
        throw new RuntimeException(decodedStrings[1] + column.getName() + decodedStrings[0]);
    }

    /**
     * Returns the string's characters; a single-character input has that character XORed with a
     * fixed value before decoding.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 9);
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five values that repeat by position modulo 5, then
     * interns the resulting string.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; i++) {
            char j = chars[i];
            char xorChar;
            switch (i % 5) {
                case 0:
                    xorChar = 1;
                    break;
                case 1:
                    xorChar = 114;
                    break;
                case 2:
                    xorChar = 53;
                    break;
                case 3:
                    xorChar = 113;
                    break;
                default:
                    xorChar = 9;
                    break;
            }
            j = (char) (j ^ xorChar);
            chars[i] = j;
        }
        String s = new String(chars);
        return s.intern();
    }

}
