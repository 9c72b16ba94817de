package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;

/**
 * Creates bindings between the shared viewer settings and each {@link AbstractCurveModel}.
 */
class WellFactoryFunction implements F {
    final ViewerSettings source;
    final HighlightRenderer owner;

    /**
     * Configures the factory to create bindings tied to the supplied settings.
     * @param owner the renderer hosting the bindings
     * @param source the view model holding shared rendering properties
     */
    WellFactoryFunction(HighlightRenderer owner, ViewerSettings source) {
        this.owner = owner;
        this.source = source;
    }

    public ViewerBindings create(AbstractCurveModel provider) {
        // Each call builds new bindings; nothing is cached per provider.
        return new ViewerBindings(source, provider);
    }

    @Override
    public Object f(Object provider) {
        return create((AbstractCurveModel) provider);
    }
}
