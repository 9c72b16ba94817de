/*
 * Change listener that repaints the ruler on every change event, whatever the event says.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints the component on change.
 */
class RepaintOnChangeListener implements ChangeListener
{
   final RulerComponent component;

   RepaintOnChangeListener( RulerComponent component )
   {
      this.component = component;
   }

   public void stateChanged( ChangeEvent e )
   {
      component.repaint();
   }
}
