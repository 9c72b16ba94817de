/*
 * Swing action listener that ignores the event details and, on every action, tells its owning
 * layer selection panel to apply its wells.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the wells of the owning panel.  */
class CommandActionListener implements ActionListener
{
   final LayerSelectionPanel owner;

   CommandActionListener( LayerSelectionPanel layerSelectionPanel )
   {
      owner = layerSelectionPanel;
   }

   public void actionPerformed( ActionEvent e )
   {
      owner.applyWells();
   }
}
