package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Collection;

/** Converters of bound values to what the controls show. */
public final class ValueConverters {
    /** A list of flags as one flag: true when it holds flags and all of them are true; a single value as a flag. */
    public static final F DEFAULT = v -> {
        // A single value counts only when it is Boolean.TRUE; null and non-Boolean values give
        // false.
        if (!(v instanceof Collection)) return Boolean.TRUE.equals(v);
        Collection c = (Collection) v;
        for (Object o : c) if (!Boolean.TRUE.equals(o)) return false;
        // An empty collection gives false, so an empty list never reads as all set.
        return !c.isEmpty();
    };

    private ValueConverters() {
    }
}
