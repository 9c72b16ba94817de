/*
 * Memoizes three lookups inherited from AbstractComplex, each in its own map. A miss calls the
 * superclass, wraps a non-null answer as an unmodifiable set and stores it. All three lookups are
 * synchronized on the instance, so the check and the fill happen as one step. setSource and
 * isReady are refused outright.
 */
package com.valrinix.util.math;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

public abstract class CachingRelation extends AbstractComplex {

    /**
     * Keys are Point3D values in a TreeMap with no comparator, so they must be mutually comparable
     * by natural order; nothing in this class removes entries.
     */
    protected TreeMap forwardCache;

    /**
     * Keyed by LineSegment2, so lookups rely on its equals and hashCode.
     */
    protected HashMap pairCache;

    protected TreeMap backwardCache;

    public CachingRelation() {
        forwardCache = new TreeMap();
        pairCache = new HashMap();
        backwardCache = new TreeMap();
    }

    @Override
    public void setSource(Triangle t) {
        throw new UnsupportedOperationException(CachingRelation.message);
    }

    @Override
    public boolean isReady(Triangle t) {
        throw new UnsupportedOperationException(CachingRelation.message);
    }

    @Override
    public synchronized Set getNodesFor(Point3D point) {
        Set result = (Set) forwardCache.get(point);

        // A null answer is not cached, so each later call for that point asks the superclass again
        // and returns null.
        if (result == null) {
            result = super.getNodesFor(point);

            if (result != null) {
                result = Collections.unmodifiableSet(result);
                forwardCache.put(point, result);
            }
        }

        return result;
    }

    @Override
    public synchronized Set getEdgesFrom(LineSegment2 e) {
        Set result = (Set) pairCache.get(e);

        // if present in our index
        if (result != null)
            return result;

        result = super.getEdgesFrom(e);

        // Unlike the point lookups, a null answer becomes an empty set, but it is not stored
        // either.
        if (result == null) {
            return Collections.emptySet();
        }

        result = Collections.unmodifiableSet(result);

        pairCache.put(e, result);
        return result;
    }

    @Override
    public synchronized Set getNodesOf(Point3D point) {
        Set result = (Set) backwardCache.get(point);

        if (result == null) {
            result = super.getNodesOf(point);

            if (result != null) {
                result = Collections.unmodifiableSet(result);
                backwardCache.put(point, result);
            }
        }

        return result;
    }

    private static String message;

    private static char[] toChars(String s) {
        char ret[] = s.toCharArray();
        // A one-character input gets an extra XOR with 35 here, before decodeString applies its
        // cycling key.
        if (ret.length == 1) ret[0] ^= 35;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {
        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 61 : (i % 5 == 1 ? 66
                    : (i % 5 == 2 ? 40
                    : (i % 5 == 3 ? 53
                    : 35)));
        }

        return new String(src).intern();
    }

    static {
        message = decodeString(toChars(""));
    }
}
