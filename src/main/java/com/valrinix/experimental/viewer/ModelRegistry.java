package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.Units;

/** The 3-D scene's local space: world x and y less the scene's centre (see SceneViewer.toLocalX/Y). */
final class ModelRegistry implements RangeProvider {
    /**
     * One shared instance of this space.
     */
    static final ModelRegistry DEFAULT = new ModelRegistry();
    /**
     * Two separate objects, so domain and codomain are never the same instance.
     */
    private final CurveProvider x = new Units() {};
    private final CurveProvider y = new Units() {};

    @Override
    public CurveProvider getDomain() {
        return x;
    }

    @Override
    public CurveProvider getCodomain() {
        return y;
    }
}
