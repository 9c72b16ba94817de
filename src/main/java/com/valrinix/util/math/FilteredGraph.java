/*
 * Wraps a Graph2, forwards its entries, keys and values, and fits an Ellipsoid around all entries
 * to answer spatial queries early. A plane or line that misses the ellipsoid yields an empty set
 * or false without consulting the superclass; otherwise the inherited lookups run. If the fitted
 * ellipsoid fails to hold some entry, the filter is dropped and queries go through unfiltered.
 */
package com.valrinix.util.math;

import java.util.Collections;
import java.util.Set;
import java.util.logging.Logger;

public class FilteredGraph extends CachingRelation {

    private static final Logger LOG;

    /**
     * Already-wrapped graphs come back unchanged, and graphs with no entries map to the shared
     * EmptyGraph instance, so wrap never builds a filter from an empty entry set.
     */
    public static Graph2 wrap(Graph2 g) {
        if (g instanceof FilteredGraph)
            return g;

        if (g.getEntries().isEmpty())
            return EmptyGraph.INSTANCE;

        return new FilteredGraph(g);
    }

    private final Graph2 delegate;

    private Ellipsoid filter;

    protected FilteredGraph(Graph2 g) {
        // delegate must be set first, because getEntries below reads it.
        delegate = g;
        filter = Ellipsoid.fromPoints((Point3D[]) getEntries().toArray(new Point3D[0]));

        // the filter is dropped if it does not contain every entry
        for (Point3D point : (Set<Point3D>) getEntries()) {
            if (filter.contains(point))
                continue;

            LOG.warning(FilteredGraph.messages[1] + point + FilteredGraph.messages[0]);

            // With a null filter, every override below skips pruning and defers to the superclass.
            filter = null;

            return;
        }
    }

    @Override
    public Set getValues() {
        return delegate.getValues();
    }

    @Override
    public Set getKeys() {
        return delegate.getKeys();
    }

    @Override
    public Set getEntries() {
        return delegate.getEntries();
    }

    @Override
    public Set getSuccessors(Plane plane) {
        if (filter != null && !filter.intersectsPlane(plane))
            return Collections.emptySet();

        return super.getSuccessors(plane);
    }

    @Override
    public Set getItems(BoundedLine line) {
        if (filter == null)
            return super.getItems(line);

        // Pruning here asks for the intersection points and treats zero of them as a miss, while
        // hasItem uses intersects instead.
        switch (filter.intersect(line).length) {
            case 0:
                return Collections.emptySet();
            default:
                break;
        }

        return super.getItems(line);
    }

    @Override
    public boolean hasSuccessor(Plane plane) {
        if (filter != null && !filter.intersectsPlane(plane))
            return false;

        return super.hasSuccessor(plane);
    }

    @Override
    public boolean hasItem(BoundedLine line) {
        if (filter != null && !filter.intersects(line))
            return false;

        return super.hasItem(line);
    }

    public Ellipsoid getFilter() {
        return filter;
    }

    private static String[] messages;

    static {
        LOG = Logger.getLogger(FilteredGraph.class.getName());
        messages = new String[]{decodeString(toChars("")),
                decodeString(toChars(""))};
    }

    private static char[] toChars(String s) {
        char ret[] = s.toCharArray();
        if (ret.length == 1) ret[0] ^= 99;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {

        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 52 : (i % 5 == 1 ? 79
                    : (i % 5 == 2 ? 32
                    : (i % 5 == 3 ? 77
                    : 99)));
        }

        return new String(src).intern();
    }

}
