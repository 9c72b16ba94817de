package com.valrinix.experimental.viewer.model.horizon;

import fj.F;

/** A horizon's intersection thickness (in samples), the radius picking tools search within. */
class HorizonDataFunction implements F {
    @Override
    public Object f(Object horizon) {
        // The value as held, which may be null; the input must be a Horizon.
        return ((Horizon) horizon).thicknessProperty.getValue();
    }
}
