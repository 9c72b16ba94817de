/*
 * Visitable callback with a single method that takes a UnitValueRenderer as its event.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Visitable;

public interface SelectionListener2 extends Visitable
{
  void handleEvent(UnitValueRenderer evt);
}
