/*
 * Forwards every action event to DeliveryModelPanel.showModelSettingsFor with the panel given at
 * construction; the event itself is never read.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener2 implements ActionListener {
   final DeliveryModelPanel owner;

   ActionDelegateListener2(DeliveryModelPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      DeliveryModelPanel.showModelSettingsFor(owner);
   }
}
