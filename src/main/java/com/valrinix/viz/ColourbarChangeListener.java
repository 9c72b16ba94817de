/*
 * Keeps an options object's colourbarValue in step with its colourbar by copying the selected
 * GradientPalette's colour model, leaving colourbarValue as it is when no palette is selected.
 */
package com.valrinix.viz;

import com.valrinix.util.ui.GradientPalette;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColourbarChangeListener implements ChangeListener {
   final ColourmapOptions options;
   ColourbarChangeListener(ColourmapOptions options) {
      this.options = options;
   }
   @Override
   public void stateChanged(ChangeEvent event) {
      GradientPalette palette = (GradientPalette)options.colourbar.getValue();
      if(palette != null)
         options.colourbarValue.setValueNotify(palette.getColorModel());
   }
}
