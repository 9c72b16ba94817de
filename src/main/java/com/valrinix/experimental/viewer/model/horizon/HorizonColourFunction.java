package com.valrinix.experimental.viewer.model.horizon;

import fj.F;

/** A horizon's line colour (getLineColour). */
class HorizonColourFunction implements F {
    @Override
    public Object f(Object horizon) {
        // The input must be a Horizon; a null input throws NullPointerException.
        return ((Horizon) horizon).getLineColour();
    }
}
