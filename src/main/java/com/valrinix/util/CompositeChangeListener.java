package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An implementation of a swing change listener that relays events generated
 * by several sources to its own listeners.
 */
class CompositeChangeListener extends Observable2 implements ChangeListener
{
CompositeChangeListener(ChangeSource[] subListeners)
{	this.listeners5=subListeners;
	for(ChangeSource src: subListeners) src.addChangeListener(this);
}
@Override public void stateChanged(ChangeEvent e) { fireChangeEvent(e); }
//--------------------------------------------------------------------------------------------------
private final ChangeSource[] listeners5;
}
