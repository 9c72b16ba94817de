package com.valrinix.romulus.core;

import static org.junit.Assert.assertEquals;

import com.valrinix.romulus.TraceComparator;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Ordering of records by a query's order-by keys: keys in turn, each ascending or descending. */
public class RecordComparatorTest {

    private static final HeaderRegistry REGISTRY = new HeaderRegistry(new ArrayList(), new HashMap());

    private static ResultRow row(final String id, int a, int b) {
        final Map<String, Integer> v = new HashMap<>();
        v.put("a", a);
        v.put("b", b);
        return (ResultRow) Proxy.newProxyInstance(ResultRow.class.getClassLoader(), new Class[] {ResultRow.class}, (p, m, args) -> {
            switch (m.getName()) {
                case "getHeader": return REGISTRY;
                case "getInt": return v.get(args[0].toString());
                case "getFloat": return (float) v.get(args[0].toString());
                case "toString": return id;
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    private static String order(List<ResultRow> rows) {
        return rows.toString();
    }

    private static final Criteria Q = Criteria.create().orderBy("a", SortDirection.ASCENDING).orderBy("b", SortDirection.DESCENDING);
    private static final List<ResultRow> ROWS = Arrays.asList(row("r1", 1, 5), row("r2", 2, 0), row("r3", 1, 7), row("r4", 1, 7));

    @Test
    public void traceComparatorSortsByFirstKeyThenSecondKeyDescending() {
        List<ResultRow> rows = new ArrayList<>(ROWS);
        Collections.sort(rows, new TraceComparator(Q));
        assertEquals("[r3, r4, r1, r2]", order(rows));
        assertEquals(0, new TraceComparator(Q).compare(ROWS.get(2), ROWS.get(3)));
    }

    @Test
    public void recordComparatorSortsByFirstKeyThenSecondKeyDescending() {
        List<ResultRow> rows = new ArrayList<>(ROWS);
        Collections.sort(rows, new RecordComparator(Q));
        assertEquals("[r3, r4, r1, r2]", order(rows));
        assertEquals(0, new RecordComparator(Q).compare(ROWS.get(2), ROWS.get(3)));
    }
}
