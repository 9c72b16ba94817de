/*
 * Gives the product's repeat count to each BatchCallback it is applied to.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.BatchCallback;

import fj.Effect;

class ProductEffect extends Effect
{
  final RMOProduct product;
  
  ProductEffect(RMOProduct product)
  {
    this.product = product;
  }

  public void apply(BatchCallback cb)
  {
    cb.accept(product.getRepeatCount());
  }

  @Override
  public void e(Object p0)
  {
    apply((BatchCallback) p0);
  }
}
