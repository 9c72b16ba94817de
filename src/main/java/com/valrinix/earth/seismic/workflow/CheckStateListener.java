/*
 * Calls AvoAngleModellingProcessBuilder.updateAngles for its owner each time an item becomes
 * selected, so switching an option off leaves the angles as they were.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener {

   final AvoAngleModellingProcessBuilder owner;
   CheckStateListener( AvoAngleModellingProcessBuilder instance ) 
   {
      owner = instance;
   }

   @Override
   public void itemStateChanged( ItemEvent evt )
   { 
      // Only executable when item is selected, not deselected.
      if ( evt.getStateChange() == ItemEvent.SELECTED )
      {
         AvoAngleModellingProcessBuilder.updateAngles( owner ); 
      } // End selected
   }

} // CheckStateListener
