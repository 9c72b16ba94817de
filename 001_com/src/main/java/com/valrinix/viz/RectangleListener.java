package com.valrinix.viz;

import fj.F;

import java.awt.Rectangle;

public interface RectangleListener extends F<Rectangle, Object>
{

  void onRectangleChanged(Rectangle r);

  /** Tells the listener the whole of the model's view changed (as when what it shows was replaced). */
  default void attach(com.valrinix.experimental.viewer.model.ViewModelBase model)
  {
    onRectangleChanged(new Rectangle(model.getPrimaryPixelWidth(), model.getSecondaryPixelHeight()));
  }

  /** Applied as a function over a rectangle value (ValueWrapper.map), the listener is told of the rectangle. */
  @Override
  default Object f(Rectangle r)
  {
    onRectangleChanged(r);
    return r;
  }
}
