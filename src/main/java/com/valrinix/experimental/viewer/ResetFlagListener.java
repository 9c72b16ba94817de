/*
 * On any change event, clears the modified flag of the polygon belonging to the binding owner's
 * panel, via setValueNotify so the flag's listeners hear the reset.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Resets 'modified' flag.
 */
class ResetFlagListener implements ChangeListener {

   final ToggleBinding owner;

   ResetFlagListener(ToggleBinding owner0) {
      owner = owner0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void stateChanged(ChangeEvent e) {
      PolygonEditorPanel.polygonOf(owner.owner).modified.setValueNotify(false);
   }
}
