/*
 * A function that turns a map into a TreeMap by handing it, together with the factory's owner, to
 * TraceDisplayLayer.buildTraceMapOf.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.Map;
import java.util.TreeMap;

class SortedMapFunction implements F {
    final ProductTaskFactory owner;
    SortedMapFunction(ProductTaskFactory factory) {
        owner = factory;
    }

    public TreeMap sortMap(Map map) {
        return TraceDisplayLayer.buildTraceMapOf(owner.owner, map);
    }

    @Override
    public Object f(Object value) {
        return sortMap((Map)value);
    }
}
