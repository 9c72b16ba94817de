/*
 * Swing change listener that recolours a toggle button whenever its model changes, passing whether
 * that model is currently enabled.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerListener implements ChangeListener {
   final ModelToggleButton button;

   OwnerListener(ModelToggleButton button) {
      this.button = button;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      this.button.refreshColors(ModelToggleButton.getModel(this.button).isEnabled());
   }
}
