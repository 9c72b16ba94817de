/*
 * Action listener that stops the worker of its builder's product when it fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {
   final ProductPanelBuilder owner;

   DelegatingActionListener2(ProductPanelBuilder owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The product is read from the builder at each event, so whatever product the builder holds
      // then is the one stopped.
      owner.product.stopWorker();
   }
}
