/*
 * Applies the panel's selection, and only then schedules an update of the panel.
 */
package com.valrinix.experimental;

class RefreshTask2 implements Runnable {
   final CrossplotPanel owner;

   RefreshTask2(CrossplotPanel owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.applySelection();
      CrossplotPanel.invokeScheduleUpdate(this.owner);
   }
}
