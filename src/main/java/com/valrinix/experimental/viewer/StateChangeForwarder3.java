/*
 * Change listener that calls the base viewer panel's onShow on every change event, ignoring the
 * event's contents.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards any change event onto an interested client.
 */
class StateChangeForwarder3 implements ChangeListener
{
   final BaseViewerPanel owner;

   StateChangeForwarder3( BaseViewerPanel baseViewerPanel )
   {
      owner = baseViewerPanel;
   }

   public void stateChanged( ChangeEvent evt )
   {
      owner.onShow();
   }
}
