/*
 * The accept method casts the visitor to SelectionListener2 and passes this component to its
 * handleEvent through addValue.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Visitable;
import com.valrinix.util.Component2;

public class UnitValueRenderer extends  Component2 {

  public UnitValueRenderer(BaselineComponent component) {
    super(component);
  }

  public void addValue(SelectionListener2 bls) {
    bls.handleEvent(this);
  }

  @Override
  public void accept(Visitable v) {
    addValue((SelectionListener2)v);
  }

}
