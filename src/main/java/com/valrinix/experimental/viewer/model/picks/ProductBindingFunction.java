/*
 * Function that maps a ProductModel2 to that model's transform of the product's viewBinding. f
 * casts its argument, so every input has to be a ProductModel2.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductBindingFunction
  implements F
{
  final RMOProduct product;

  ProductBindingFunction(RMOProduct product)
  {
    this.product = product;
  }

  public ValueWrapper viewBindingOf(ProductModel2 model)
  {
    return model.transformProperty(product.viewBinding);
  }

  @Override
  public Object f(Object o)
  {
    return viewBindingOf((ProductModel2)o);
  }
}
