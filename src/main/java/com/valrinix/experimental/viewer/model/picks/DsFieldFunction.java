/*
 * Maps a product model to its computationS action, for code that needs a function from a model to
 * that value.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class DsFieldFunction implements F
{
  final GatherSetProduct product;
  DsFieldFunction(GatherSetProduct product)
  {
    this.product = product;
  }
  
  public ValueWrapper extractS(AbstractProductModel productModel)
  {
    return productModel.computationS;
  }

  @Override
  public Object f(Object p0)
  {
   return extractS((AbstractProductModel) p0);
  }
}
