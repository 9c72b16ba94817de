/*
 * Calls refresh on its Refreshable owner for every change event, whatever the event's source.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener3
  implements ChangeListener {

  final com.valrinix.experimental.Refreshable owner;

  RefreshListener3(com.valrinix.experimental.Refreshable owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    owner.refresh();
  }
}
