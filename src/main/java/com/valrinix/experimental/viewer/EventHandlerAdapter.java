/*
 * Forwards every event to the owning SurfaceRasterRenderer by calling its refresh, whatever the
 * event's type or source; the event object is ignored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class EventHandlerAdapter extends AbstractEventListener {
  final SurfaceRasterRenderer owner;

  EventHandlerAdapter(SurfaceRasterRenderer owner) {
    this.owner = owner;
  }

  @Override
  public void onEvent(EventObject event) {
    this.owner.refresh();
  }
}
