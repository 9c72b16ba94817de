/*
 * A stroked layer for a horizon's surface. It builds its trace as an Evaluable from the
 * AutoScaleModel's sampling and kind, the horizon's type and bilinear interpolation, and strokes
 * it with the horizon's own stroke. A change to the horizon's lineStyle also triggers a redraw.
 */
package com.valrinix.experimental.viewer;

import java.awt.Stroke;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

public class HorizonSurfaceLayer extends AbstractStrokedLayer {
    public HorizonSurfaceLayer(AutoScaleModel model, ValueWrapper valueSource, Horizon horizon) {
        super(model, valueSource, horizon);

        redrawTrigger.addDependencies(new ChangeSource[]{horizon.lineStyle});
    }

    @Override
    protected com.valrinix.experimental.interpolation.Evaluable createTrace() {
        // A horizon without a surface gives no trace, so the layer returns null instead of an
        // Evaluable.
        if (!horizon.hasSurface())
            return null;
        return horizon.createEvaluable(((AutoScaleModel)model).getSampling(),
                (SeismicKind)((AutoScaleModel)model).getKind(),
                horizon.getHorizonType(),
                InterpolationMethod.Bilinear);
    }

    @Override
    protected Stroke createStroke() {
        return horizon.getStroke();
    }
}
