/*
 * Keeps an element when the filter returns true and maps it to null otherwise.
 */
package com.valrinix.util;

import fj.F;

class MappedFilterFunction extends ListenerBinder {

  final F filter;
  final ObservableList parent;

  MappedFilterFunction(ObservableList _parent, F f) {
    parent = _parent;
    filter = f;
  }

  @Override
  public Object bind(Object element) {
    // The filter must return a Boolean; a null result throws on unboxing.
    return ((Boolean) filter.f(element)) ? element : null;
  }
}
