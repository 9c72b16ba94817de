package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

/** Sets the property to the source's first item when the property is set, not enabled and the source has items.  */
final class PropertyEnablingListener implements ChangeListener
{
   final ObservableValue property;
   final boolean enabled;
   final ObservableList source;

   PropertyEnablingListener( ObservableValue propertyWrapper, boolean isEnabled,
                             ObservableList sourceWrapper )
   {
      property = propertyWrapper;
      enabled = isEnabled;
      source = sourceWrapper;
   }

   public void stateChanged( ChangeEvent e )
   {
      if( property.hasValue() && ! enabled && source.size2() > 0 )
         property.setValueNotify( source.get(0));
   }
}
