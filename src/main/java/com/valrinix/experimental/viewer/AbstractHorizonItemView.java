package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

/**
 * Base class for horizon-based overlays
 *
 */
public abstract class AbstractHorizonItemView extends ViewerItemManager {
    protected final ObservableValue valueProperty;
    protected final boolean interactive;

    /**
     * Constructor for usage by subclass either using all the horizons in the viewer model, or a given
     * selection of horizons
     *
     * @param viewModel     Viewer model supplying the horizons
     * @param settings      Settings management object
     * @param setInteractive True if controlled by mouse manipulation
     */
    public AbstractHorizonItemView(SeismicViewerModel viewModel, ViewerSettings settings, boolean setInteractive) {
        this(viewModel, settings, viewModel.getHorizons(), setInteractive);
    }

    public AbstractHorizonItemView(SeismicViewerModel viewModel, ViewerSettings settings, ObservableList items, boolean setInteractive) {
        super(settings, items);
        valueProperty = viewModel.currentHorizon;
        interactive = setInteractive;

        notifyChanged();

        settings.getLayerModel().labelText.addListener(changeListener6);
    }

    /**
     * Create a view for a given horizon
     *
     * @param horizon Horizon to be rendered
     * @return A new view for the horizon
     */
    protected OverlayRenderer2 createHorizonView(Horizon horizon) {
        return new AlphaHorizonView(this, horizon, createRasterPainter(horizon));
    }

    /**
     * Create a view that renders the content of a horizon
     *
     * @param horizon Horizon to render
     * @return A new view to render the horizon
     */
    protected abstract RasterPainter createRasterPainter(Horizon horizon);

    /**
     * Returns whether a given horizon should be rendered
     *
     * @param horizon Horizon which should be rendered
     * @return True if it is to be rendered
     */
    protected abstract boolean isVisible(Horizon horizon);

    /**
     * Returns the transparency factor used to render the content of a horizon
     *
     * @param horizon Horizon which should be rendered
     * @return The transparency of the horizon
     */
    protected abstract float getOpacity(Horizon horizon);

    /**
     * Create a new view for a horizon
     *
     * @param item Horizon
     * @return A new OverlayRenderer2 for the horizon
     */
    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        return createHorizonView((Horizon) item);
    }

    /** Whether the horizon is still one of the horizons this view draws. */
    boolean contains(Horizon horizon) {
        return viewManager.getElements().contains(horizon);
    }

    static com.valrinix.experimental.viewer.model.ViewModelBase getModel(AbstractHorizonItemView view) {
        return view.model;
    }
}
