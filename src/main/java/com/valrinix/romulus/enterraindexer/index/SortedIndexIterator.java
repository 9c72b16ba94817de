package com.valrinix.romulus.enterraindexer.index;

import java.io.File;
import java.io.IOException;

/**
 * Reads the rows of an index file, in its order, whose leading columns hold one of the values of the conditions
 * on them: the first condition is on the first column, the second on the second, and so on.
 */
public class SortedIndexIterator extends AbstractIndexIterator
{
    private final RowFileIterator rows;

    private final ColumnCondition[] constraints;

    public SortedIndexIterator(File file, ColumnInfo[] columns, ColumnCondition[] constraints) throws IOException
    {
        super(file, columns);
        this.rows = new RowFileIterator(file, columns);
        this.constraints = constraints;
    }

    public boolean hasNext()
    {
        while (pending == null)
        {
            Row row = rows.readNext();
            if (row == null)
            {
                return false;
            }
            if (matches(row))
            {
                pending = row;
            }
        }
        return true;
    }

    private boolean matches(Row row)
    {
        IndexKey[] values = row.getValues();
        for (int i = 0; i < constraints.length; i++)
        {
            if (!contains(constraints[i].getKeys(), values[i]))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(IndexKey[] keys, IndexKey value)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (value.compareKey(keys[i]) == 0)
            {
                return true;
            }
        }
        return false;
    }
}
