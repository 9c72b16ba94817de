/*
 * Paints horizon attributes as interpolated surfaces, one tile per requested rectangle. The
 * constructor wires the horizon's sample updates and its units and values properties to the
 * inherited change listener, so edits trigger repaints.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.Observable2;

/**
 * Paints horizon attributes as interpolated surfaces clipped to the requested region.
 */
public class HorizonCurveView extends HorizonRegionPainter {

    /** Listens to the horizon's properties so changes trigger repaints. */
    public HorizonCurveView(Horizon horizon, ViewerSettings viewModel, boolean grid) {
        super(viewModel, horizon, grid);
        // Only abstract horizon models expose a sample updater; other horizons are tracked through
        // their units and values properties alone.
        if (horizon instanceof AbstractHorizonModel)
            ((AbstractHorizonModel)horizon).sampleUpdater.addListener(changeListener);
        listenTo(new Observable2[] { horizon.unitsProperty, horizon.valuesProperty });
    }

    @Override
    protected Surface computeTile(HorizonAttribute attribute, double upscale, Rectangle r) {
        Surface surface = interpolator.interpolate(attribute, interpolator.getGrid(), getValues(attribute),
                interpolator.getRange(attribute), upscale, r);
        // A null interpolation result yields no tile instead of failing in clip.
        if (surface == null) return null;
        return surface.clip(r);
    }
}
