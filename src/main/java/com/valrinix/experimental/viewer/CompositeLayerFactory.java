/*
 * A ViewerItemManager over the seismic model's volumes. For each volume item it builds a
 * CompositeRenderer that stacks a DipLineHandle and a LineHandleInteractor, both given the same
 * viewer settings, seismic model and volume. The constructor calls notifyChanged only after
 * dataModel is assigned.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class CompositeLayerFactory extends ViewerItemManager {
  private final SeismicViewerModel dataModel;

  public CompositeLayerFactory(SeismicViewerModel dataModel,
      ViewerSettings settings) {
    super(settings, dataModel.getVolumes());
    this.dataModel = dataModel;
    notifyChanged();
  }

  protected OverlayRenderer2 createLayers(VolumeModel volume) {
    CompositeRenderer compose = new CompositeRenderer();
    compose.addLayer(new DipLineHandle((ViewerSettings) model, dataModel,
        volume));
    compose.addLayer(new LineHandleInteractor((ViewerSettings) model,
        dataModel, volume));
    return compose;
  }

  @Override
  protected OverlayRenderer2 createItem(ViewerItem node) {
    // Casts without checking, so every item from the volume list must be a VolumeModel.
    return createLayers((VolumeModel) node);
  }
}
