/*
 * Feeds the stroked-layer base with a trace and a stroke taken from the horizon. The trace exists
 * only while the horizon has a processor, and changes to the horizon's stroke are tracked.
 */
package com.valrinix.experimental.viewer;

import java.awt.Stroke;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

/** The horizon's processing result not taken into it yet (its processed surface, bilinear), drawn dashed beside HorizonSurfaceLayer. */
public class BilinearGridLayer extends AbstractStrokedLayer {
    public BilinearGridLayer(AutoScaleModel model, ValueWrapper valueSource, Horizon horizon) {
        super(model, valueSource, horizon);
        // Adds strokeD to redrawTrigger's change sources, so a new stroke value reaches the
        // trigger.
        redrawTrigger.addDependencies(new ChangeSource[]{horizon.strokeD});
    }

    @Override
    protected com.valrinix.experimental.interpolation.Evaluable createTrace() {
        // With no processor there is no processed result, and null leaves the layer without a
        // trace.
        if (!horizon.hasProcessor())
            return null;
        // The model is cast back to the AutoScaleModel type the constructor accepts; its sampling
        // and kind select the sample.
        AutoScaleModel m = (AutoScaleModel) model;
        return horizon.processedSampleAt(m.getSampling(), m.getKind(), horizon.getHorizonType(), InterpolationMethod.Bilinear);
    }

    @Override
    protected Stroke createStroke() {
        return (Stroke) horizon.strokeD.getValue();
    }
}
