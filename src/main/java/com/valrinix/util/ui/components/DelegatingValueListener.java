package com.valrinix.util.ui.components;

/** Passes the color selected on the event's source button to the color chooser. */
class DelegatingValueListener implements SelectionListener2 {
  final ColorChooser target;

  DelegatingValueListener(ColorChooser target) {
    this.target = target;
  }

  @Override
  public void handleEvent(UnitValueRenderer obj) {
    final BaselineComponent cb = (BaselineComponent)obj.getSource();
    target.setColor(cb.getSelectedColor());
  }
}
