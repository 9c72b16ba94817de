/*
 * Property change listener that casts each event's new value to Number and forwards it, with the
 * event, to SlidingRangePanel.propagateChange. A new value that is not a Number makes the cast
 * throw ClassCastException.
 */
package com.valrinix.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class NumberPropertyListener implements PropertyChangeListener
{
	final SlidingRangePanel handler;

	NumberPropertyListener(SlidingRangePanel handler)
	{
		this.handler = handler;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		Number p = (Number) event.getNewValue();
		handler.propagateChange(event, p);
	}
}
