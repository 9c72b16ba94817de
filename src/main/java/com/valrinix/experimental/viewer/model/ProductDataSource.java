/*
 * Product source for a viewer: it opens an RMOProduct as a layer and exposes one 2D renderable.
 * getSurface and getRenderable both delegate to getDataSource, so implementations need only
 * openProduct and getDataSource.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

public interface ProductDataSource {
  public ProductLayer openProduct(RMOProduct product);

  public Renderable2D getDataSource();

  /** Callers name getDataSource also getSurface and getRenderable. */
  default Renderable2D getSurface() {
    return getDataSource();
  }

  default Renderable2D getRenderable() {
    return getDataSource();
  }
}
