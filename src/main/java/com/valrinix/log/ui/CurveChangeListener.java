package com.valrinix.log.ui;

import com.valrinix.earth.curve.ui.PointConverter;
import com.valrinix.earth.curve.ui.ScaleVisitor;

// Keeps the component in step with changes of its curve.
class CurveChangeListener implements ScaleVisitor{
  final CurveComponent component;
  CurveChangeListener(CurveComponent component){
    this.component = component;
  }

@Override
public void applyMaxScale(PointConverter curve) {
  component.update();
}

@Override
public void applyOffset(PointConverter curve) {
}
}
