/*
 * Orders rows by the key in one column using compareKey. Every row must be a CompositeRow with
 * more than column values, or the cast or the array index fails.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.Comparator;

class ColumnValueComparator
    implements Comparator
{

    public ColumnValueComparator(SingleColumnIndex index, int column)
    {
        owner = index;
        this.column = column;
    }

    public int compareColumn(Row row, Row row1)
    {
        return ((CompositeRow)row).getValues()[column].compareKey(((CompositeRow)row1).getValues()[column]);
    }

    public int compare(Object left, Object right)
    {
        return compareColumn((Row)left, (Row)right);
    }

    private final int column;
    final SingleColumnIndex owner;
}
