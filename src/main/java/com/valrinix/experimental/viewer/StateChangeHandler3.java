/*
 * Change listener that recentres the owning navigator on its selection after every change event,
 * ignoring the event's details.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler3 implements ChangeListener
{

   final ItemNavigator owner;

   StateChangeHandler3(ItemNavigator itemnavigator)
   {
      super();
      owner = itemnavigator;
   }

   @Override
   public void stateChanged(ChangeEvent changeevent)
   {
      ItemNavigator.accessCenterOnSelection(owner);
   }
}
