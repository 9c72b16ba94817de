package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableValue;

/**
 * AbstractHorizonItemView under the names the horizon data view overrides: it draws the horizon held by its
 * selection (bound by the subclass to a source, the viewer's current horizon), redrawing as it changes; a
 * horizon's line width is its opacity factor.
 */
public abstract class SelectedHorizonView extends AbstractHorizonItemView {
    /**
     * selection is created here, while sourceSelection is whatever the subclass passes; this class
     * does not listen to it.
     */
    protected final ObservableValue selection = new ObservableValue(), sourceSelection;
    protected final ViewerSettings settings;
    protected final boolean editable;

    protected SelectedHorizonView(SeismicViewerModel model, ViewerSettings settings, ObservableValue source, boolean editable) {
        super(model, settings, editable);
        // Kept here as well as passed to super, so that subclasses can use them.
        this.settings = settings;
        this.editable = editable;
        this.sourceSelection = source;
        // Redraws follow changes of selection only, so a subclass keeps selection in step with its
        // source.
        selection.addListener(changeListener6);
    }

    protected abstract RasterPainter createPainter(Horizon horizon);

    protected abstract boolean isShown(Horizon horizon);

    protected abstract float getStrokeWidth(Horizon horizon);

    @Override
    protected RasterPainter createRasterPainter(Horizon horizon) {
        return createPainter(horizon);
    }

    @Override
    protected boolean isVisible(Horizon horizon) {
        return isShown(horizon);
    }

    @Override
    protected float getOpacity(Horizon horizon) {
        // The base class receives the stroke width as the opacity, so a subclass's width sets it.
        return getStrokeWidth(horizon);
    }
}
