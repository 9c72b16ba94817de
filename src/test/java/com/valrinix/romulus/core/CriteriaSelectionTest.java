package com.valrinix.romulus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.util.math.IntSequence;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** Trace selection by a query: a row passes when every filter holds (ranges with their step, value lists, any-of groups),
 *  and the values a column may take are the intersection of its filters. */
public class CriteriaSelectionTest {

    /**
     * An empty registry: rows carry their values in the proxy, and the registry is only handed
     * back through getHeader.
     */
    private static final HeaderRegistry REGISTRY = new HeaderRegistry(new ArrayList(), new HashMap());

    /** A row of the empty registry holding the given header values (name, value, name, value, ...), shown as id. */
    static ResultRow row(final String id, Object... namesAndValues) {
        final Map<String, Number> v = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            v.put((String) namesAndValues[i], (Number) namesAndValues[i + 1]);
        // Only getHeader, getInt, getFloat and toString are answered; any other call throws, so
        // matching that asks for more fails.
        return (ResultRow) Proxy.newProxyInstance(ResultRow.class.getClassLoader(), new Class[] {ResultRow.class}, (p, m, args) -> {
            switch (m.getName()) {
                case "getHeader": return REGISTRY;
                // The first argument's string form is used as the header name.
                case "getInt": return v.get(args[0].toString()).intValue();
                case "getFloat": return v.get(args[0].toString()).floatValue();
                case "toString": return id;
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    @Test
    public void rowPassesOnlyWhenEveryFilterHolds() {
        Criteria c = Criteria.create();
        c.add(CompoundFilter.forName("cdp", 9, 1, 2));  // 9, 7, 5, 3, 1
        c.add(CompoundFilter.forName("offset", new int[] {100, 300}));
        // The any-group passes when elev is 2.5, 7 or 8.
        c.add(CompoundFilter.any(CompoundFilter.forName("elev", 2.5f), new BaseResolver[] {CompoundFilter.forName("elev", new float[] {7f, 8f})}));
        assertTrue(c.matches(row(null, "cdp", 3, "offset", 100, "elev", 2.5f)));
        assertTrue(c.matches(row(null, "cdp", 9, "offset", 300, "elev", 8f)));
        assertFalse(c.matches(row(null, "cdp", 4, "offset", 100, "elev", 2.5f)));   // off the step
        assertFalse(c.matches(row(null, "cdp", 11, "offset", 100, "elev", 2.5f)));  // past the end
        assertFalse(c.matches(row(null, "cdp", 3, "offset", 200, "elev", 2.5f)));   // not in the list
        assertFalse(c.matches(row(null, "cdp", 3, "offset", 100, "elev", 3f)));     // none of the any-group
    }

    @Test
    public void columnValuesAreTheIntersectionOfItsFilters() {
        Criteria c = Criteria.create();
        // 1..9 step 2 is 1, 3, 5, 7, 9.
        c.add(CompoundFilter.forName("cdp", 1, 9, 2));
        c.add(CompoundFilter.forName("cdp", new int[] {11, 3, 7}));  // 3, 7, 11: step 4
        c.add(CompoundFilter.forName("offset", 5));
        // 1, 3, 5, 7, 9 intersected with 3, 7, 11 gives 3 and 7: start 3, end 7, step 4.
        check(c.resolve(new HeaderKey("cdp"), REGISTRY), 3, 7, 4);
        // A single value resolves to start = end with step 1.
        check(c.resolve(new HeaderKey("offset"), REGISTRY), 5, 5, 1);
        // A column with no filter resolves to null.
        assertEquals(null, c.resolve(new HeaderKey("elev"), REGISTRY));
    }

    private static void check(IntSequence s, int start, int end, int step) {
        // The three parts are compared as one string, so a failure shows all of them.
        assertEquals(start + ".." + end + " step " + step, s.getStart() + ".." + s.getEnd() + " step " + s.getStep());
    }
}
