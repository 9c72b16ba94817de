package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateChangeListener2 implements ChangeListener {
   final TabbedViewerPanel2 owner;

   UpdateChangeListener2(TabbedViewerPanel2 owner) {
      this.owner = owner;
   }

   /** Invoked when the target of the listener has changed its state. */
   @Override
   public void stateChanged(ChangeEvent event) {
      this.owner.refreshTabs();
   }
}
