/*
 * Keeps the list elements for which the mapper returns true, in their original order, in a new
 * ArrayList sized to the source. An empty source gives the immutable empty list instead.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class FilterFunction implements F<List, List> {
    final F mapper;

    FilterFunction(F mapper) {
        this.mapper = mapper;
    }

    public List apply(List source) {
        boolean neg = Functions2.stopFlag;
        if (source.isEmpty()) {
            return Collections.emptyList();
        } else {
            List filtered = new ArrayList(source.size());
            Iterator i$ = source.iterator();

            while(i$.hasNext()) {
                Object o = i$.next();
                // The mapper must return a Boolean: other types throw ClassCastException, and null
                // throws NullPointerException on unboxing.
                if ((Boolean)this.mapper.f(o)) {
                    filtered.add(o);
                }

                if (neg) {
                    break;
                }
            }

            return filtered;
        }
    }

    @Override
    public List f(List source) {
        return apply(source);
    }
}
