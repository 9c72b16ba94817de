/*
 * Moves the slider to the property's Float value times the slider's scale, truncated to int, e.g.
 * 0.75 with scale 100 gives 75.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderPropertyListener  implements ChangeListener {
  final PropertySlider slider;
  SliderPropertyListener(PropertySlider slider) {
    super();
    this.slider = slider;
  }
  @Override
  public void stateChanged(ChangeEvent e) {
    slider.setValue((int) ((Float) this.slider.property.getValue()*slider.scale));
  }
}
