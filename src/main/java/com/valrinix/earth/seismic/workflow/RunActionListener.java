/*
 * Passes every action event to AvoModellingProcessBuilder.refreshStep for its owner, ignoring the
 * event's content, so any bound control triggers the same refresh.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

   final AvoModellingProcessBuilder owner;
   RunActionListener( AvoModellingProcessBuilder instance ) 
   {
      owner = instance;
   }

   @Override
   public void actionPerformed( ActionEvent evt )
   { 
      AvoModellingProcessBuilder.refreshStep( owner );
   }

} // RunActionListener
