/*
 * Keeps the chooser's selected color and its alpha slider in step. On each slider change, the RGB
 * of the chooser's current selection is combined with the slider value as alpha, stored on the
 * panel, and the panel is repainted.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AlphaColorListener implements ChangeListener {
   final ColorChooserPanel dialog;
   private boolean updating;

   AlphaColorListener(ColorChooserPanel dialog) {
      super();
      this.dialog = dialog;
      this.updating = false;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      // The updating flag makes this handler ignore any change event that arrives while the new
      // color is being applied through setColor.
      if(!this.updating) {
         this.updating = true;
         Color selectedColor = ColorChooserPanel.getColorChooser(this.dialog).getSelectionModel().getSelectedColor();
         int red = selectedColor.getRed();
         int green = selectedColor.getGreen();
         int blue = selectedColor.getBlue();
         // The slider value becomes the alpha; the Color constructor rejects anything outside 0 to
         // 255.
         int alpha = ColorChooserPanel.getAlphaSlider(this.dialog).getValue();
         ColorChooserPanel.setColor(this.dialog, new Color(red, green, blue, alpha));
         this.updating = false;
         this.dialog.repaint();
      }

   }
}
