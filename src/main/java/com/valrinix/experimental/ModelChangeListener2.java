/*
 * On every property change, copies the colour held by the owner editor's value component into its
 * model's description value.
 */
package com.valrinix.experimental;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeListener2 implements PropertyChangeListener
{

   final OptionEditor owner;

   ModelChangeListener2(OptionEditor powner)
   {
      owner = powner;
   }

   @Override
   public void propertyChange(PropertyChangeEvent ppce)
   {
      OptionEditor.getModel(owner).description.setValue(OptionEditor.getValueComponent(owner).getColor());
   }

}
