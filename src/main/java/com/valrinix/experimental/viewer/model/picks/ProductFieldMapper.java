/*
 * Function that turns a ProductModel2 into a value source by applying the owning product's view
 * binding through transformProperty.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.util.ValueSource;

import fj.F;

class ProductFieldMapper implements F
{
   final RMOProduct product;

   ProductFieldMapper(RMOProduct product)
   {

      this.product = product;
   }

   public ValueSource resolveField(ProductModel2 productModel)
   {
      return productModel.transformProperty(product.viewBinding);
   }

   public Object f(Object x)
   {
      return resolveField((ProductModel2)x);
   }
}
