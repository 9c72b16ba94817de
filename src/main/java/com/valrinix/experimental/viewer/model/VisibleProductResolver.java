/*
 * Two-argument function that picks which volume products to show and keeps a change listener
 * registered on exactly the products in the latest input. Input pairs a force-selection flag with
 * the product list. Each product gets a visibility source, from the loader or a constant true,
 * cached across calls. Products dropped from the input lose the listener on their visibility and
 * model changes.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;

import fj.F;
import fj.F2;
import fj.P2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

class VisibleProductResolver implements F2 {
  /**
   * Maps each product from the latest call to its visibility source; it is rebuilt on every call.
   */
  final Map cache;

  final ValueSource selectedProductSource;

  final F loader;

  /**
   * When true, a visible stackable product lets the products that follow it in the list be shown
   * as well.
   */
  final boolean allowCascade;

  final SeismicViewerModel owner;

  VisibleProductResolver(
      final SeismicViewerModel owner, final ValueSource selectedProductSource, final F loader,
      final boolean allowCascade) {
    this.owner = owner;
    this.selectedProductSource = selectedProductSource;
    this.loader = loader;
    this.allowCascade = allowCascade;
    this.cache = new HashMap();
  }

  public List filterVisibleProducts(final P2 pair, final Thunk listener) {
    final VolumeProduct selected = this.selectedProductSource == null
        ? null
        : (VolumeProduct) this.selectedProductSource.getValue();
    final boolean forceSelection = ((Boolean) pair._1()).booleanValue();
    final java.util.List products = (java.util.List) pair._2();
    final java.util.List visible = new ArrayList(products.size());
    // The old entries are copied out before clearing, so products still present can reuse their
    // visibility source and listeners, while those left in toKeep are unhooked at the end.
    final Map toKeep = new HashMap(this.cache);
    this.cache.clear();
    boolean keepVisible = forceSelection;
    for (final Iterator iterator = products.iterator(); iterator.hasNext();) {
      final VolumeProduct product = (VolumeProduct) iterator.next();
      // The cache was just cleared, so a hit here means the product is a duplicate in the input
      // list; later copies are skipped.
      if (this.cache.containsKey(product)) {
        continue;
      }
      ValueSource visibility = (ValueSource) toKeep.remove(product);
      // Only products new to this call get a visibility source and listener registrations; the
      // listener is cast to ChangeListener, so it must be one at run time.
      if (visibility == null) {
        visibility = this.loader == null
            ? ConstantProperty.of(Boolean.valueOf(true))
            : (ValueSource) this.loader.f(
                product);
        visibility.addChangeListener((ChangeListener) listener);
        (product).modelChanges.addChangeListener((ChangeListener) listener);
      }
      this.cache.put(product, visibility);
      // Always-visible products are shown whatever their visibility value and do not change
      // keepVisible.
      if (((Boolean) (product).alwaysVisible.getValue()).booleanValue()) {
        visible.add(product);
        continue;
      }
      // Say the products are A, B (selected, stackable), C (stackable), D, all visible, with no
      // forced selection and cascade on: A is skipped, B is added, C follows B, and D follows C. A
      // product whose visibility is false is skipped without changing keepVisible.
      if (((product == selected) || keepVisible)
          && (((Boolean) visibility.getValue())).booleanValue()) {
        visible.add(product);
        // With forced selection every visible product is added; otherwise the cascade continues
        // only past a stackable product and only when allowCascade is true.
        keepVisible = forceSelection
            || (this.allowCascade && ((VolumeProduct) product).isStackable());
      }
    }
    // Whatever remains in toKeep was not in this call's input, so its listeners are removed from
    // both the visibility source and the product's model changes.
    for (final Iterator iterator = toKeep.values().iterator(); iterator.hasNext();) {
      final ValueSource visibilityProperty = (ValueSource) iterator.next();
      visibilityProperty.removeChangeListener((ChangeListener) listener);
    }
    for (final Iterator iterator = toKeep.keySet().iterator(); iterator.hasNext();) {
      final VolumeProduct product = (VolumeProduct) iterator.next();
      (product).modelChanges.removeChangeListener((ChangeListener) listener);
    }
    // The caller gets a read-only view of the list.
    return Collections.unmodifiableList(visible);
  }

  @Override
  public Object f(final Object first, final Object second) {
    return filterVisibleProducts((P2) first, (Thunk) second);
  }
}
