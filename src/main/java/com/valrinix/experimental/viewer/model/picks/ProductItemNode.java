/*
 * A VelocityPickTool over an AbstractProductModel's product. Accepted curves are stored in the
 * model's samples, keyed by the curve's key, row index and column index.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;

public class ProductItemNode extends VelocityPickTool {
   public final AbstractProductModel owner;

   public ProductItemNode(AbstractProductModel owner, ParabolicCurve curve) {
      super(owner.product, curve);
      this.owner = owner;
   }

   public boolean isEnabled() {
      // data is cast to ParabolicCurve here, so it must hold one whenever the tool is not
      // modified.
      return this.isModified() || this.owner.containsSample((ParabolicCurve)data);
   }

   public boolean isVisible() {
      return this.owner.removeSample((ParabolicCurve)data);
   }

   public void updateCurve(ParabolicCurve newCurve) {
      // Null curves and unmodified tools are ignored. reset runs only after putSample has stored
      // the curve.
      if (newCurve != null && this.isModified()) {
         this.owner.putSample(newCurve.getKey(), newCurve.getRowIndex(), newCurve.getColumnIndex(), newCurve);
         this.reset();
      }

   }
}
