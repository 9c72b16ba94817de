package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import fj.F2;

/**
 * Merge function that keeps the left value unless it is null.
 */
class FirstNonNullCombiner implements F2{
    final WellViewModel owner;

    FirstNonNullCombiner(WellViewModel aThis) {
        owner = aThis;
    }
    /**
     * Returns the first non null parameter. If both are non null returns the
     * first one.
     * <p/>
     * @param A first value
     * @param B second value
     * @return a non null value if present, or <code>null</code> if both
     *         arguments are null.
     */
    public NamedRegistryItem firstNonNull( final NamedRegistryItem A, final NamedRegistryItem B ) {
        // When both are non-null the first wins, so the argument order decides the result.
        return A != null ? A : B;
    }

    @Override
    public Object f( final Object o, final Object o1 ) {
        return firstNonNull( (NamedRegistryItem) o, (NamedRegistryItem) o1 );
    }
}
