/*
 * Swing change listener that, on each state change, reads the owner panel's current range and sets
 * it as the palette panel's scale, so the palette follows the owner's settings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.PalettePanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ComponentChangeListener implements ChangeListener {
   final PalettePanel listener;
   final VolumeSettingsPanel2 owner;

   ComponentChangeListener(VolumeSettingsPanel2 owner, PalettePanel listener) {
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      this.listener.setScale(VolumeSettingsPanel2.getRange(this.owner));
   }
}
