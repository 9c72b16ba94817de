/*
 * Repaints the owning crossplot panel's curve list on every change event, whatever its source or
 * content.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener2 implements ChangeListener
{

   final CrossplotPanel owner;

   RepaintOnChangeListener2(CrossplotPanel powner)
   {
      owner = powner;
   }

   @Override
   public void stateChanged(ChangeEvent pce)
   {
      CrossplotPanel.getCurveList(owner).repaint();
   }

}
