package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;

public class ProductItemHolder extends VelocityPickTool {
   private final RMOSampleProduct owner;

   public ProductItemHolder(RMOSampleProduct owner, ParabolicCurve curve) {
      super(owner, curve);
      this.owner = owner;
   }

   public boolean isAllowed() {
      return this.isActive() || this.owner.containsPoint(data);
   }

   public boolean isRemovable() {
      return this.owner.hasPoint(data);
   }

   public void setCurve(ParabolicCurve newCurve) {
      if (newCurve != null && this.isActive()) {
         this.owner.putPoint(newCurve);
         this.markChanged();
      }

   }
}
