package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.ResettableLazy;

//
// Curve loading class

/**
 * Lazy loader attaching the {@link CurveModel item} to its {@link Curve curve} on request and not before.
 */
class CurveLoader extends ResettableLazy {

    final Curve curve;
    final CurveModel item;

    /**
     * Creates the loader.
     * 
     * @param item
     *            Item to attach to the curve.
     * @param curve
     *            Curve to load.
     */
    CurveLoader(CurveModel item, Curve curve) {
        super();
        this.item = item;
        this.curve = curve;
    }

    /**
     * Attaches the item to the curve.
     * 
     * @return The curve of this loader.
     */
    protected Curve resolveCurve() {
        this.curve.addListener(this.item);
        return this.curve;
    }

    @Override
    protected Object compute() {
        return this.resolveCurve();
    }

}
