/*
 * Draws horizon curves for the model's current horizon, using one HorizonCurveView painter per
 * horizon. Intersection sample horizons are shown according to their own visibility setting, and
 * any other horizon is shown only when it is the selected one. The selected horizon comes from
 * this view's selection, falling back to the settings' layer selection model when that is null. In
 * editable mode getItemsAt offers that horizon's actions.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.experimental.IntersectionSampleView;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonDataView extends SelectedHorizonView implements IntRangeProvider {

    public HorizonDataView(SeismicViewerModel model, ViewerSettings settings, boolean editable) {
        super(model, settings, model.currentHorizon, editable);
        selection.bindTo(sourceSelection);
    }

    @Override
    protected RasterPainter createPainter(Horizon selectedHorizon) {
        return new HorizonCurveView(selectedHorizon,(ViewerSettings) settings,editable);
    }

    @Override
    protected boolean isShown(Horizon candidateHorizon) {
        if (candidateHorizon instanceof IntersectionSampleView) {
            return (Boolean) candidateHorizon.visibility().getValue();
        } else {
            return candidateHorizon == getSelectedHorizon();
        }
    }

    @Override
    protected float getStrokeWidth(Horizon h) {
        float value = h.getFloatValue();
        // Reduced horizons get half the stroke, so a value of 3.0 is drawn at 1.5.
        return h.isReduced() ? value /2 : value;
    }

    private Horizon getSelectedHorizon() {
        Horizon model = (Horizon) selection.getValue();
        if(model!=null) return model;
        return (Horizon) ((ViewerLayerModel) ((ViewerSettings) settings).getSelectionModel()).selectedHorizon.getValue();
    }
    @Override public List getItemsAt(int x, int y) {
        // A non-editable view, a missing selection or a hidden horizon each give null rather than
        // an empty list.
        if(!editable) return null;

        Horizon h = getSelectedHorizon();
        if(h==null) return null;
        if(!h.isVisible()) return null;
        return h.getActions(true,false);
    }

}
