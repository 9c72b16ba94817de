/*
 * Calls processPoints on its ProductPanelBuilder's product each time an action fires; product is
 * read at each event, not captured when the listener is built.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Calls apply on the owner's product.  */
class OwnerActionListener implements ActionListener
{
   final ProductPanelBuilder owner;


   OwnerActionListener( ProductPanelBuilder builder )
   {
      owner = builder;
   }

   public void actionPerformed(ActionEvent e)
   {
      owner.product.processPoints();
   }
}
