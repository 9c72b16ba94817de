/*
 * Computes an area value for the owner's shape over a horizon surface, rebuilding it from the
 * owner's settings on every compute. It returns null when logScale is off or when the shape, the
 * horizon or the surface is missing. Otherwise it integrates with ShapeVolumeCalculator.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.Shape;

class ShapeScoreBinding extends com.valrinix.util.ComputedValue {

    final ViewerSettings owner;

    ShapeScoreBinding(ViewerSettings owner, com.valrinix.util.ChangeSource[] observables) {
        super(observables);
        this.owner = owner;
    }

    protected Double computeShapeScore() {
        if (!(Boolean)owner.logScale.getValue()) {
            return null;
        }
        Shape range = (Shape)owner.rangeSource.getValue();
        if (range == null) {
            return null;
        }
        com.valrinix.experimental.viewer.model.horizon.Horizon horizon = (com.valrinix.experimental.viewer.model.horizon.Horizon)((ViewerLayerModel)owner.layerModel).labelText.getValue();
        if (horizon == null) {
            return null;
        }
        // Stays NaN when the horizon has no sample, and getSurface receives it that way; otherwise
        // the position comes from the owner's sample for the horizon's sample type.
        float sample = Float.NaN;
        if (horizon.hasSample()) {
            sample = owner.sampleFor(horizon.getSampleType()).getPosition();
        }
        com.valrinix.experimental.interpolation.Surface surface = horizon.getSurface((com.valrinix.experimental.viewer.model.horizon.HorizonAttribute)owner.zoomMode.getValue(), sample);
        if (surface == null) {
            return null;
        }
        Float rotation = (Float)owner.rotation.getValue();
        ShapeVolumeCalculator calc = new ShapeVolumeCalculator(range, surface, rotation);
        return calc.integrateArea(1000);
    }

    @Override
    protected Object compute() {
        return computeShapeScore();
    }
}
