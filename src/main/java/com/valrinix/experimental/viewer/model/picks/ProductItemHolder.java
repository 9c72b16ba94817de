/*
 * A VelocityPickTool bound to an RMOSampleProduct. Its enabled state and its curve updates go
 * through the owner's point methods.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;

public class ProductItemHolder extends VelocityPickTool {
   private final RMOSampleProduct owner;

   public ProductItemHolder(RMOSampleProduct owner, ParabolicCurve curve) {
      super(owner, curve);
      this.owner = owner;
   }

   public boolean isEnabled() {
      // Enabled while edits are pending, or while the owner still contains the tool's data.
      return this.isModified() || this.owner.containsPoint(data);
   }

   public boolean isVisible() {
      return this.owner.removePoint(data);
   }

   public void updateCurve(ParabolicCurve newCurve) {
      // A null curve or an unmodified tool changes nothing. Otherwise the curve is added to the
      // owner before reset runs.
      if (newCurve != null && this.isModified()) {
         this.owner.addPoint(newCurve);
         this.reset();
      }

   }
}
