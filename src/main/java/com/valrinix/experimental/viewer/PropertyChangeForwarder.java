/*
 * Property change listener that resynchronises the selection list from its source on every change,
 * whatever property or values the event carries.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Forwards property changes to the selection list.  */
class PropertyChangeForwarder implements PropertyChangeListener
{
   final SelectionList owner;

   PropertyChangeForwarder( SelectionList selectionList )
   {
      owner = selectionList;
   }

   public void propertyChange( PropertyChangeEvent evt )
   {
      SelectionList.syncFromSource( owner );
   }
}
