/*
 * Draws a horizon through HorizonRenderer2 only when three things hold: it is the horizon
 * currently held in the layer model's labelText, its propagator is active, and valueProperty is
 * empty. The horizon's float value is used as its opacity, so the handle fades with that value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonHandleView extends AbstractHorizonItemView {
    public HorizonHandleView(SeismicViewerModel viewerModel, ViewerSettings settings, boolean timeDomain) {
        super(viewerModel, settings, timeDomain);
        // isVisible requires valueProperty to be null, so changes to that property are listened to
        // from construction on.
        this.valueProperty.addListener(changeListener6);
    }

    @Override
    protected RasterPainter createRasterPainter(Horizon horizon) {
        return new HorizonRenderer2(horizon, (ViewerSettings)this.model, this.interactive);
    }

    @Override
    protected boolean isVisible(Horizon horizon) {
        return horizon.isPropagatorActive() && horizon == ((ViewerLayerModel) ((ViewerSettings)this.model).getModel()).labelText.getValue() && this.valueProperty.getValue() == null;
    }

    @Override
    protected float getOpacity(Horizon horizon) {
        return horizon.getFloatValue();
    }
}
