/*
 * Swing action that passes the owning view's last distance to applyDistance, which stores nothing
 * when that distance is NaN.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction3 extends AbstractAction
{

   final DistanceMeasureView owner;

   RefreshAction3(DistanceMeasureView distanceMeasureView)
   {
      super();
      owner = distanceMeasureView;
   }

   @Override
   public void actionPerformed(ActionEvent actionevent)
   {
      owner.applyDistance(DistanceMeasureView.getLastDistance(owner));
   }
}
