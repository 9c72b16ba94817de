package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ListenerBinder;
import java.util.Collections;
import java.util.List;

/** The scene's hover panel reads only the volume products the scene shows: a hidden product binds to null. */
class ProductFilterAdapter extends ListenerBinder {
  final SceneViewer owner;

  ProductFilterAdapter(SceneViewer owner) {
    this.owner = owner;
  }

  @Override
  protected List listenersOf(Object product) {
    // Rebinding follows each product's visible flag, so hiding or showing a product updates the
    // panel.
    return Collections.singletonList(((VolumeProduct) product).visible);
  }

  @Override
  public Object bind(Object product) {
    return ((VolumeProduct) product).isVisible() ? product : null;
  }
}
