package com.valrinix.experimental.viewer;

import java.util.Map;

import fj.F;

/** The gathers product's map of line gathers, as the panel's list of their descriptions. */
class MapToListFunction2 implements F {
    final Volume2DGathersPanel panel;

    MapToListFunction2(Volume2DGathersPanel panel) {
        this.panel = panel;
    }

    @Override
    public Object f(Object map) {
        // The cast fails for non-Map input; null is passed on to describeGathers.
        return panel.describeGathers((Map) map);
    }
}
