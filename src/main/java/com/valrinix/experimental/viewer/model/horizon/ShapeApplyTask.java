/*
 * Runnable that captures a horizon, a shape and an amount, and when run asks the horizon to clear
 * outside that shape with that amount, so the work can be deferred or queued.
 */
package com.valrinix.experimental.viewer.model.horizon;

import java.awt.Shape;

final class ShapeApplyTask implements Runnable {
   final Horizon owner;
   final Shape shape;
   final float amount;

   ShapeApplyTask(Horizon horizon, Shape shape, float amount) {
      this.owner = horizon;
      this.shape = shape;
      this.amount = amount;
   }

   @Override
   public void run() {
      this.owner.clearOutside(this.shape, this.amount);
   }
}
