package com.valrinix.romulus.core;

import java.util.Comparator;
import java.util.Set;

/**
 * A {@link Comparator} that compares {@link ResultRow} objects using
 * a given {@link Criteria} instance.
 */
class RecordComparator implements Comparator {

    RecordComparator(Criteria q) {
        query = q;
    }

    final Criteria query;
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareRecords((ResultRow) o1, (ResultRow) o2);
    }
    
    /**
     * Compares two records
     * @param rpd1 the first record to compare
     * @param rpd2 the second record to compare
     * @return the comparison result
     */
    public int compareRecords(ResultRow rpd1, ResultRow rpd2) {
        for (HeaderToken col : (Set<HeaderToken>) query.getOrderBy().keySet()) {
            float f1 = rpd1.getFloat(col);
            float f2 = rpd2.getFloat(col);
            if (f1 == f2)
                continue;
            if (SortDirection.ASCENDING.equals(query.getOrderBy().get(col)))
                return f1 > f2 ? 1 : -1;
            else 
                return f1 > f2 ? -1 : 1;
        }
        return 0;
    }

}
