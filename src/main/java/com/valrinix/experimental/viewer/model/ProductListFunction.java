/*
 * Collects the dispersion models stored at one grid cell and wraps each in a ScaledVolumeProduct
 * owned by the RMO model. The cell is found by looking up the x and y values on the row and column
 * axes of a SeriesSource held in the map.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.DispersionModel;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.ScaledVolumeProduct;

import fj.F3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ProductListFunction implements F3
{

  ProductListFunction(RMOModel owner)
  {
    this.owner = owner;
  }

  public List sampleProducts(Float x, Float y, Map map)
  {
    boolean debugLog = ProductLayer.debugFlag;
    // A null map, a coordinate missing from an axis, and an absent or empty cell all end the same
    // way, with an empty immutable list.
    if (map == null)
    {
      return Collections.emptyList();
    }
    SeriesSource product = (SeriesSource) map.get("");
    // A negative index means the value is not on that axis.
    int xIdx = product.getRowAxis().indexOf(x);
    int yIdx = product.getColumnAxis().indexOf(y);
    if (xIdx < 0 || yIdx < 0)
    {
      return Collections.emptyList();
    }
    // Each cell holds a TreeMap whose values are DispersionModels, so the resulting list follows
    // the tree's key order.
    TreeMap tree = ((TreeMap) product.valueAt(xIdx, yIdx));

    if (tree == null || tree.isEmpty())
    {
      return Collections.emptyList();
    }

    // Only this list is mutable; the early returns give Collections.emptyList().
    List<ScaledVolumeProduct> scaledProducts = new ArrayList<ScaledVolumeProduct>(tree.size());

    // collect products
    for (Object o : tree.values())
    {
      DispersionModel model = (DispersionModel) o;
      ScaledVolumeProduct p = new ScaledVolumeProduct(owner, model);
      scaledProducts.add(p);
      if (debugLog)
        break;
    }

    return scaledProducts;
  }

  @Override
  public Object f(Object o, Object o1, Object o2)
  {
    return sampleProducts((Float) o, (Float) o1, (Map) o2);
  }
  
  final RMOModel owner;

}
