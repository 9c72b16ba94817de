/*
 * Swing action listener that ignores the event details and, on every action, asks its owning curve
 * panel to add layer pairs.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**  Adds layer pairs to the owning panel.  */
class ActionTrigger implements ActionListener
{
   final AbstractCurvePanel owner;

   ActionTrigger( AbstractCurvePanel abstractCurvePanel )
   {
      owner = abstractCurvePanel;
   }

   public void actionPerformed(ActionEvent e)
   {
      owner.addLayerPairs();
   }
}
