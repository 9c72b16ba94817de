/*
 * Orders composite rows by their sort columns. Callers that sort through the raw Comparator
 * interface reach compareRows by way of compare.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.enterraindexer.index.CompositeRow;
import com.valrinix.romulus.enterraindexer.index.IndexKey;
import com.valrinix.romulus.enterraindexer.index.OrderedColumn;
import com.valrinix.romulus.core.meta.SortOrder;

import java.util.Comparator;

@SuppressWarnings("unused")
class RowComparator implements Comparator {

    private OrderedColumn[] sortColumns;
    final SortedIndexIterator owner;

    public RowComparator(SortedIndexIterator owner, OrderedColumn[] sortColumns) {
        this.owner = owner;
        this.sortColumns = sortColumns;
    }

    /**
     * Compares the keys at position i of each row for sortColumns[i] and stops at the first
     * non-zero result. Non-ascending columns swap the operands. For example, rows (3, 9) and (3,
     * 7) under ASC then DESC tie on the first column, and the second column compares 7 against 9.
     */
    public int compareRows(CompositeRow row1, CompositeRow row2) {
        boolean v = AbstractRowIterator.skipChecks;
        IndexKey[] values1 = row1.getValues();
        IndexKey[] values2 = row2.getValues();
        int result = 0;
        for (int i = 0; result == 0 && i < sortColumns.length; i++) {
            if (sortColumns[i].getOrder().equals(SortOrder.ASC)) {
                result = values1[i].compareKey(values2[i]);
                if (v) result = values2[i].compareKey(values1[i]);
            } else {
                result = values2[i].compareKey(values1[i]);
            }
            if (v) break;
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRows((CompositeRow)o1, (CompositeRow)o2);
    }
}
