/*
 * Model binding that lets a VolumeProduct through only when its owner reports it displayable, and
 * yields null otherwise. Through listenersOf it gives the base ModelFactory four of the product's
 * fields tied to this check.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import java.util.Arrays;
import java.util.List;

class VolumeProductFilter2 extends ModelFactory {
  final SeismicViewerModel owner;

  VolumeProductFilter2(final SeismicViewerModel owner) {
    this.owner = owner;
  }

  public VolumeProduct filterVisibleProduct(final VolumeProduct product) {
    // The displayability test is delegated to SeismicViewerModel with this binding's owner.
    if (!SeismicViewerModel.isDisplayable(this.owner, product)) {
      return null;
    }
    return product;
  }

  protected java.util.List getProductFields(final VolumeProduct product) {
    // Arrays.asList gives a fixed-size list of these four fields; adding or removing entries
    // raises UnsupportedOperationException.
    return Arrays.asList(product.primaryState, product.secondaryState, product.derived, product.listeners);
  }

  @Override
  protected List listenersOf(final Object object) {
    return getProductFields((VolumeProduct) object);
  }

  @Override
  public Object bind(final Object object) {
    return filterVisibleProduct((VolumeProduct) object);
  }
}
