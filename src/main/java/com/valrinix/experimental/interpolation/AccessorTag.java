/*
 * Flat-maps a list: the mapper turns an element into a Collection, and addAll joins those
 * collections, in element order, into a fresh ArrayList. An empty source yields the immutable
 * shared empty list, so callers must not add to it.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class AccessorTag implements F<List, List> {
    final F mapper;

    AccessorTag(F mapper) {
        this.mapper = mapper;
    }

    public List apply(List source) {
        boolean neg = Functions2.stopFlag;
        if (source.isEmpty()) {
            return Collections.emptyList();
        } else {
            List mapped = new ArrayList(source.size());
            Iterator i$ = source.iterator();

            while (i$.hasNext()) {
                Object o = i$.next();
                // A mapper result that is not a Collection throws ClassCastException here.
                Collection intermediate = (Collection) this.mapper.f(o);
                mapped.addAll(intermediate);
                if (neg) {
                    break;
                }
            }

            return mapped;
        }
    }

    @Override
    public List f(List source) {
        return apply(source);
    }
}
