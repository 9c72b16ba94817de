/*
 * Model factory that passes a Volume3DProduct through only when its product context is the
 * settings object held by the owning panel, returning null otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

class ContextProductFilter extends ModelFactory {

    final PropertiesPanel owner;

    ContextProductFilter(final PropertiesPanel panel) {
        super();
        owner = panel;
    }

    public Volume3DProduct filter(final Volume3DProduct product) {
        // Identity comparison (==), so an equal but distinct context object is rejected.
        return (product.getProductContext() == owner.settings) ? product : null;
    }

    // ModelFactory

    @Override
    public Object bind(final Object model) {
        return filter((Volume3DProduct) model);
    }
}
