/*
 * Keeps one renderer per horizon of the seismic model. A horizon that is an AbstractHorizonModel
 * gets a HorizonLayer wrapping a HorizonContourRenderer, and any other horizon gets null. After
 * notifyChanged, the constructor subscribes changeListener6 to the legend, inline and crossline
 * settings. Changes to any of these three settings then reach that listener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

/**
 * Model of drawing objects over seismic view.
 */
public class HorizonSeriesPainter extends ViewerItemManager {


    public HorizonSeriesPainter(SeismicViewerModel viewModel, ViewerSettings model) {
        super(model, viewModel.getHorizons());
        notifyChanged();
        // The listener is added only after notifyChanged, so the initial build does not go through
        // it.
        model.showLegend.addChangeListener(changeListener6);
        model.inlineSetting.addChangeListener(changeListener6);
        model.crosslineSetting.addChangeListener(changeListener6);
    }


    protected OverlayRenderer2 createHorizonRenderer(Horizon horizon) {
        // A horizon that is not an AbstractHorizonModel gets no renderer; null is returned
        // instead.
        return horizon instanceof AbstractHorizonModel ?
                new HorizonLayer(this, (AbstractHorizonModel) horizon,
                        new HorizonContourRenderer((AbstractHorizonModel) horizon, (ViewerSettings) model)) : null;
    }

    protected OverlayRenderer2 createItem(ViewerItem item) {
        // Each item is cast to Horizon before the type test above.
        return createHorizonRenderer((Horizon) item);
    }

    /** Bridge for {@link HorizonLayer}: the view settings this painter draws with. */
    static com.valrinix.experimental.viewer.model.ViewModelBase getModel(HorizonSeriesPainter painter) {
        return painter.model;
    }
}
