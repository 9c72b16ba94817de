/*
 * Forwards every event it handles to AutoScaleModel.refresh for the owning model, whatever the
 * event carries.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class EventForwarder extends AbstractEventListener {

	final AutoScaleModel owner;

	EventForwarder(AutoScaleModel host) {
		super();
		owner = host;
	}

	@Override
	@SuppressWarnings({"RawUseOfParameterizedType"})
	public void handleEvent(EventObject e) {
		// The event object is not read, so each kind of event triggers the same refresh.
		AutoScaleModel.refresh(owner);
	}
}
