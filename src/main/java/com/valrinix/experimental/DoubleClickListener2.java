/*
 * Turns any mouse click with a click count above one into a state-change notification on the
 * shared observable, so single clicks are ignored.
 */
package com.valrinix.experimental;

import com.valrinix.util.ChainedObservable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener2
  extends MouseAdapter
{
  final ProductList owner;
  final ChainedObservable dataSet;

  DoubleClickListener2(ProductList owner, ChainedObservable dataSet) {
    this.owner = owner;
    this.dataSet = dataSet;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if (event.getClickCount() <= 1)
      return;  this.dataSet.fireStateChanged();
  }
}
