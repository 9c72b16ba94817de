/*
 * Listener that answers every event, of any kind, by telling the owning VolumeVectorLayer to
 * invalidate its fields.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class EventRefreshAdapter extends AbstractEventListener {
  final VolumeVectorLayer owner;

  EventRefreshAdapter(VolumeVectorLayer volumeVectorLayer) {
    this.owner = volumeVectorLayer;
  }

  @Override
  public void onEvent(EventObject e) {
    owner.invalidateFields();
  }
}
