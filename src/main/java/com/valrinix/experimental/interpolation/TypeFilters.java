package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions that pick the values of one type out of the values of a wider one (the first class names the
 * wider type the values are declared as).
 */
public final class TypeFilters {

    private TypeFilters() {
    }

    /** The value itself where it is of the type, else null. */
    public static F cast(final Class base, final Class type) {
        // Only type is tested; base is the declared wider type and takes no part in the test.
        return new F() {
            @Override
            public Object f(Object value) {
                // Null and values of other types both give null, so a caller cannot tell them
                // apart.
                return type.isInstance(value) ? value : null;
            }
        };
    }

    /** The elements of a list that are of the type, in order (an empty list for none). */
    public static F typeFilter(final Class base, final Class type) {
        return new F() {
            @Override
            public Object f(Object values) {
                List result = new ArrayList();
                // A null list gives an empty list, not null; null elements never pass isInstance
                // and are dropped.
                if (values != null) {
                    // Anything that is not an Iterable throws ClassCastException here.
                    for (Object value : (Iterable) values) {
                        if (type.isInstance(value)) {
                            result.add(value);
                        }
                    }
                }
                return result;
            }
        };
    }
}
