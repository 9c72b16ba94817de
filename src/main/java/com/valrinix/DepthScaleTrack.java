package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.viewer.ScaleLabelPainter;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

/**
 * A well's depth scale track: ticks and labels the shared vertical range in its own unit (the viewer shows it in
 * the chosen depth reference); redrawn when the tick spacing or the depth reference changes.
 */
class DepthScaleTrack extends ScaleLabelPainter {
    DepthScaleTrack(SeismicViewerModel viewerModel, ObservableValue depthRange, ObservableValue tickSpacing, ObservableValue depthReference, Well well) {
        // The second range is a fixed 0 to 1, and the third argument is always true.
        super(depthRange, ObservableValue.ofValue(new Range2(0.0, 1.0)), ConstantProperty.trueValue);
        // Both changes go to the painter's own listener, which redraws the scale.
        tickSpacing.addChangeListener(changeListener);
        depthReference.addChangeListener(changeListener);
    }

    @Override
    public double getScale() {
        // Scale 1: depths are labelled in the range's own unit, unconverted.
        return 1.0;
    }
}
