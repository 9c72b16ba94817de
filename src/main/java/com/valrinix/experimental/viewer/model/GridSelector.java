/*
 * Projects a velocity pick tool onto its endProperty wrapper; f forwards to endProperty, which
 * subclasses may override.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.VelocityPickTool;
import com.valrinix.util.ValueWrapper;

import fj.F;

class GridSelector implements F<VelocityPickTool, ValueWrapper> {

    @Override
    public ValueWrapper f(VelocityPickTool value) {
        return endProperty(value);
    }

    public ValueWrapper endProperty(VelocityPickTool value) {
        return value.endProperty;
    }
}
