package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A simple change listener that responds to calls of {@link StateChangeHandler#stateChanged(ChangeEvent)} */
class StateChangeHandler implements ChangeListener {

	/** The parent color bar instance that is invalidated by this class */
	final ColorBarLegend owner;

	/** The constructor */
	StateChangeHandler(ColorBarLegend obj) { this.owner = obj; }

	/** Clears the cached colour bar image and then refreshes the legend */
	@Override
	public void stateChanged(ChangeEvent e) {
		ColorBarLegend.setCachedImage(owner, null);
		ColorBarLegend.redraw(owner);
	}

}
