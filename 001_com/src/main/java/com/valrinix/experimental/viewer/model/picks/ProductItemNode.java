package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;

public class ProductItemNode extends VelocityPickTool {
   public final AbstractProductModel owner;

   public ProductItemNode(AbstractProductModel owner, ParabolicCurve curve) {
      super(owner.product, curve);
      this.owner = owner;
   }

   public boolean isAllowed() {
      return this.isActive() || this.owner.containsSample((ParabolicCurve)data);
   }

   public boolean isRemovable() {
      return this.owner.removeSample((ParabolicCurve)data);
   }

   public void setCurve(ParabolicCurve newCurve) {
      if (newCurve != null && this.isActive()) {
         this.owner.putSample(newCurve.getKey(), newCurve.getRowIndex(), newCurve.getColumnIndex(), newCurve);
         this.markChanged();
      }

   }
}
