/*
 * Re-runs the owning AVO angle modelling builder's angle update after every key release, by
 * passing the builder captured at construction to the static updateAngles.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A KeyAdapter that calls "updateAngles" after every key-release.
 * @see KeyAdapter
 */
class KeyReleaseHandler extends KeyAdapter
{
   KeyReleaseHandler( AvoAngleModellingProcessBuilder avoAngleModellingProcessBuilder )
   {
      super();
      this.owner = avoAngleModellingProcessBuilder;
   }


   public void keyReleased( KeyEvent e )
   {
      AvoAngleModellingProcessBuilder.updateAngles( owner );
   }

   final AvoAngleModellingProcessBuilder owner;
}
