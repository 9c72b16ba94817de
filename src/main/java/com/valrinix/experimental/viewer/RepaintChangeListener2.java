/*
 * Lets any ChangeEvent source refresh a CursorOverlayPanel; the event's contents are ignored, so
 * each notification just requests a repaint of the owner.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintChangeListener2 implements ChangeListener {
   final CursorOverlayPanel owner;

   RepaintChangeListener2(CursorOverlayPanel owner) {
      this.owner = owner;
   }

   /** Repaints the panel whenever the observed value changes. */
   @Override
   public void stateChanged(ChangeEvent event) {
      this.owner.repaint();
   }
}
