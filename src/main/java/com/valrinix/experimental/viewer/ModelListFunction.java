/*
 * Adapts LineListModel.formatLines to the F interface. Each argument is cast to a Map, and the
 * resulting List is returned. A non-Map argument throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;
import java.util.Map;

class ModelListFunction implements F {
    final LineListModel source;
    
    ModelListFunction(LineListModel source0) {
        source = source0;
    }

    public List convert(Map arg) {

        return source.formatLines(arg);
    }

    @Override
    public Object f(Object v0) {
        return convert(
                (Map)v0);
    }
}
