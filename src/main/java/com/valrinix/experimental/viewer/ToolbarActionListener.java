/*
 * On an action, applies the stored view state through the controller of the owning action's
 * source. It then refreshes that source's layers and samples and updates its product. Change
 * listeners are notified last, so they see the state after every refresh.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
   final CloneableViewState target;
   final ShowPanelAction owner;

   ToolbarActionListener(ShowPanelAction owner, CloneableViewState target) {
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.source.getController().apply(this.target);
      this.owner.source.refreshLayers();
      this.owner.source.refreshSamples();
      this.owner.source.updateProduct();
      this.owner.source.changeNotifier.fireStateChanged();
   }
}
