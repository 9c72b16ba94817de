/*
 * Builds the sorted list of views to show. The given views go in first, then any registry view
 * whose dataSet is not yet present and is not HIDDEN. Each added view's holder gets the shared
 * refresh listener, so a change to any listed view reaches ViewRefreshListener2.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeListener;

class ProductListCollector2 implements F {
   private ChangeListener changeListener;
   final ViewerCurveRegistry owner;

   ProductListCollector2(ViewerCurveRegistry registry) {
      this.owner = registry;
      this.changeListener = new ViewRefreshListener2(this);
   }

   public List collectProducts(List views) {
      boolean flag = ViewerModel.flag;
      List productTypes = new ArrayList<>();
      ArrayList result = new ArrayList<>();

      // Given views are kept even if two share a dataSet; only the registry pass below filters by
      // type.
      for (ViewerModel3 item : (List<ViewerModel3>)views) {
         this.addProduct(productTypes, result, item);
         if (flag) {
            break;
         }
      }

      // The registry's products map stays locked for the whole walk, so other code that locks it
      // cannot change it mid-iteration.
      synchronized (ViewerCurveRegistry.productsByType) {
         for (ViewerModel3 item : (Collection<ViewerModel3>)ViewerCurveRegistry.allViews()) {
            if (!productTypes.contains(item.dataSet) && item.dataSet != NamedRegistryItem.HIDDEN) {
               this.addProduct(productTypes, result, item);
            }

            if (flag) {
               break;
            }
         }
      }

      // The final order comes from ViewerItem.COMPARATOR, not from the order of insertion.
      Collections.sort(result, ViewerItem.COMPARATOR);
      return result;
   }

   public void addProduct(List productTypes, List result, ViewerModel3 item) {
      result.add(item);
      productTypes.add(item.dataSet);
      // The listener is added again on each collection; whether the holder ignores repeats is up
      // to the holder.
      item.holder.addChangeListener(this.changeListener);
   }

   @Override
   public Object f(Object o) {
      return collectProducts((List)o);
   }
}
