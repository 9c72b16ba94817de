/*
 * Adapts TraceDisplayLayer.buildTraceListsOf to the functional F interface, turning a map of
 * originals into trace lists for the layer given at construction; f requires a Map argument.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;
import java.util.Map;

class MapToListFunction implements F {
    final TraceDisplayLayer source;

    MapToListFunction(TraceDisplayLayer source) {
        this.source = source;
    }

    public List applyToMap(Map originals) {
        return TraceDisplayLayer.buildTraceListsOf(source, originals);
    }

    @Override
    public Object f(Object o) {
        return applyToMap((Map) o);
    }
}
