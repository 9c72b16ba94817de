package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

/** A view model whose visible rectangle listeners can follow. */
public interface ViewRectSource {
  /**
   * Listeners follow the returned wrapper to track the visible rectangle.
   */
  ValueWrapper getViewRect();
}
