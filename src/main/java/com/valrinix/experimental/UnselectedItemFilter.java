/*
 * Acts as a Functional Java function that answers true for a ViewerProperty whose binding holds
 * integer 0 and which is not selected.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;

import fj.F;

class UnselectedItemFilter implements F
{

   final ComboBoxCellEditor delegate;

   UnselectedItemFilter(ComboBoxCellEditor pdelegate)
   {
      delegate = pdelegate;
   }

   public Boolean isSelectable(ViewerProperty pproperty)
   {
      // The binding value must be an Integer; any other type throws ClassCastException, and null
      // throws NullPointerException.
      return ((Integer) pproperty.binding.getValue()).intValue() == 0 && !pproperty.isSelected();
   }

   @Override
   public Object f(Object pt)
   {
      return isSelectable((ViewerProperty) pt);
   }

}
