/*
 * Paints picked horizon samples as markers over a viewer. Both constructors take the horizon's
 * propagator and register the inherited changeListener on its picked points. paint checks that the
 * layer model's label value is still this drawable's axis, then walks the picked points and passes
 * each one to paintHorizon. paintHorizon paints a marker at the sample's time and offset, but on a
 * fixed axis it first drops samples whose index differs from the rounded view position.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * Draws the picked points of a horizon.
 */
public class HorizonOverlay extends HorizonDrawable {

    private final HorizonPropagator propagator;

    /** Over a view other than a map (the pick tool's section views). */
    protected HorizonOverlay(com.valrinix.experimental.viewer.model.ViewModelBase base, Horizon horizon) {
        super(base, horizon);
        propagator = horizon.getPropagator();
        propagator.pickedPoints.addListener(changeListener);
    }

    public HorizonOverlay(ViewerSettings base, Horizon horizon) {
        super(base, horizon);
        propagator =horizon.getPropagator();
        propagator.pickedPoints.addListener(changeListener);
    }

    @Override
    public void paint(Graphics2D g, Rectangle clip) {

        int flag = AbstractHorizonAttribute.instanceCount;
        // Only draw while the layer model still refers to this layer's axis
        if (axis != ((ViewerLayerModel) ((ViewerSettings) viewSettings).getLayerModel()).labelText.getValue()) {
            return;
        }
        for (HorizonSample sample: (List<HorizonSample>) propagator.getPickedPoints()){
            paintHorizon(g, clip, sample, true);
            if (flag != 0){
                return;
            }
        }
    }

    private void paintHorizon(Graphics2D g, Rectangle clip, HorizonSample sample, boolean anti) {
        if (sample != null) {
            if (axis.isFixed()) {
                // When the axis is fixed, the view position along its dimension is rounded, so
                // 12.6 becomes 13. A sample is drawn only if its index equals that value.
                long position = Math.round(((ViewerSettings) viewSettings).getPosition(axis.getDimension()));
                if (position != sample.index) {
                    return;
                }
            }

            // markerAt maps the sample's time and offset to a marker, which paintMarker draws
            // within the clip; paint always passes true for anti.
            paintMarker(((ViewerSettings) viewSettings).markerAt(sample.time, sample.offset), g, clip, anti);
        }
    }
}
