package com.valrinix.util;

import javax.swing.event.ChangeListener;

/**
 * A source of state changes that delivers notification reports through swing
 * change events and allows adding and removing change listeners.
 */
public interface ChangeSource
{
	void addChangeListener(ChangeListener l);
	void addChangeListenerFirst(ChangeListener l);
	void removeChangeListener(ChangeListener l);
	void fireStateChanged();
	void setValue(Object value);
	boolean hasChangeListener(ChangeListener l);
	void addChangeListenerLast(ChangeListener l);
}
