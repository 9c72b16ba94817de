package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** A horizon's surface of its attribute (productTypeProperty) at its level, or the stored one (cached) where processing left none. */
class HorizonGridValue extends Thunk {
    private final Horizon horizon;
    private final boolean cached;

    HorizonGridValue(Horizon horizon, boolean cached) {
        // Recomputed when the product type or the level changes.
        super(new ChangeSource[] {horizon.productTypeProperty, horizon.levelValue});
        this.horizon = horizon;
        this.cached = cached;
    }

    @Override
    protected Object compute() {
        final HorizonAttribute type = (HorizonAttribute) horizon.productTypeProperty.getValue();
        final Object level = horizon.levelValue.getValue();
        if (type == null) {
            return null;
        }
        // The cached path ignores the level. Otherwise a null level gives null, and a non-Float
        // level fails the cast.
        return cached ? horizon.getSurfaceCache(type) : level == null ? null : horizon.getSurface(type, ((Float) level).floatValue());
    }
}
