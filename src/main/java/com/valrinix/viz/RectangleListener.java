package com.valrinix.viz;

import fj.F;

import java.awt.Rectangle;

public interface RectangleListener extends F<Rectangle, Object>
{

  void onRectangleChanged(Rectangle r);

  /** Applied as a function over a rectangle value (ValueWrapper.map), the listener is told of the rectangle. */
  @Override
  default Object f(Rectangle r)
  {
    onRectangleChanged(r);
    return r;
  }

  /** Follows the model's visible rectangle from now on. */
  default void attach(ViewRectSource model)
  {
    model.getViewRect().map(this);
  }

}
