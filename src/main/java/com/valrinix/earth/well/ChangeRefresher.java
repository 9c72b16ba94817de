/*
 * Change listener that, on every change event and whatever the event holds, sets the model's
 * enabledFlag to true and notifies that flag's listeners.
 */
package com.valrinix.earth.well;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefresher implements ChangeListener {

  final WellPropertyModel source;

  ChangeRefresher( WellPropertyModel wellpropertymodel ) {
    source = wellpropertymodel;
  }

  public void stateChanged( ChangeEvent changeevent ) {
    source.enabledFlag.setValueNotify( Boolean.valueOf( true ) );
  }
}
