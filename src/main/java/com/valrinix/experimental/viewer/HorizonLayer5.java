/*
 * Keeps one overlay per horizon of the seismic viewer model and rebuilds them when the layer
 * model's label text changes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonLayer5 extends ViewerItemManager {
  public HorizonLayer5(final SeismicViewerModel layerState, final ViewerSettings model) {
    super(model, layerState.getHorizons());
    notifyChanged();
    ((ViewerLayerModel) model.getModel()).labelText.addChangeListener(changeListener6);
  }

  /**
   * Returns null for a horizon that has no propagator, so that horizon gets no overlay.
   */
  protected OverlayRenderer2 createLayer(final Horizon o) {
    if(o.getPropagator() != null)
      return new HorizonOverlay((ViewerSettings) model, o);
    return null;
  }

  @Override
  protected OverlayRenderer2 createItem(final ViewerItem e) {
    return createLayer((Horizon) e);
  }
}
