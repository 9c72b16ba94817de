/*
 * Reevaluates the given thunk on each change event, but only while the wrapped enabled flag holds
 * true. Events that arrive while it is false are dropped, not queued.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/**
 * Listener that reevaluates thunk when 'isEnabled' flag is true.
 */
class EnabledRefreshListener implements ChangeListener {

   final Thunk refreshTarget;
   final AbstractGLViewer owner;

   final ValueWrapper enabledFlag;

   EnabledRefreshListener(AbstractGLViewer owner0, ValueWrapper enabledFlag0, Thunk refreshTarget0) {
      owner = owner0;
      enabledFlag = enabledFlag0;
      refreshTarget = refreshTarget0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void stateChanged(ChangeEvent e) {
      // The flag value is cast and unboxed, so it must hold a non-null Boolean whenever an event
      // arrives.
      if ((Boolean)enabledFlag.getValue()){
         refreshTarget.reevaluate();
      }
   }
}
