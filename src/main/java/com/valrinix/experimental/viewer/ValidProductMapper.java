/*
 * Listener binder for slice image views. bind passes a view through only while it is visible and
 * returns null otherwise, and each view's visible property is the single listener source reported
 * for it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ListenerBinder;

import java.util.Collections;
import java.util.List;

class ValidProductMapper extends ListenerBinder
{
  final PhotoLayer owner;

  ValidProductMapper(PhotoLayer owner)
  {
    this.owner = owner;
  }

  public SliceImageView bind(SliceImageView i)
  {
    return !i.isVisible() ? null : i;
  }

  protected List singletonProductList(SliceImageView i)
  {
    return Collections.singletonList(i.visible);
  }

  @Override
  protected List listenersOf(Object o)
  {
    return singletonProductList((SliceImageView) o);
  }

  @Override
  public Object bind(Object o)
  {
    return bind((SliceImageView) o);
  }
}
