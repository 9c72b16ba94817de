/*
 * Forwards every action event to its owning MediumListPanel, which adds a row; the event's own
 * content is ignored.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

   final MediumListPanel owner;
   ApplyActionListener( MediumListPanel instance ) 
   {
      owner = instance;
   }

   @Override
   public void actionPerformed( ActionEvent evt )
   { 
      owner.addRow();
   }

} // ApplyActionListener
