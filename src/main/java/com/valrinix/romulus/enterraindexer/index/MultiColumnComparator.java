/*
 * Orders CompositeRows by their keys in the listed column indexes, for any use that needs a
 * Comparator.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.Comparator;

class MultiColumnComparator
    implements Comparator
{

    public MultiColumnComparator(MultiColumnIndex index, int columns[])
    {
        owner = index;
        this.columns = columns;
    }

    // Compares the rows column by column in the configured order until one differs.
    public int compareRows(Row row1, Row row2)
    {
        boolean singleStep = SortedRunWriter.flagged;
        IndexKey keys1[] = ((CompositeRow)row1).getValues();
        IndexKey keys2[] = ((CompositeRow)row2).getValues();
        int i = 0;
        int j = 0;
        do
        {
next:
            {
                if (i == 0)
                {
                    if (j < columns.length)
                        break next;
                }
                return i;
            }
            int k = columns[j];
            i = keys1[k].compareKey(keys2[k]);
            j++;
        } while (!singleStep);
        return i;
    }

    public int compare(Object left, Object right)
    {
        return compareRows((Row)left, (Row)right);
    }

    /**
     * Column indexes in priority order; each must be valid for the values of every row.
     */
    private final int columns[];
    final MultiColumnIndex owner;
}
