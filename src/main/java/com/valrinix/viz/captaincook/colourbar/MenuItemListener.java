/*
 * Removes the colour stop tied to a marker from its colour bar's model when the menu item fires,
 * doing nothing if the marker is pinned.
 */
package com.valrinix.viz.captaincook.colourbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemListener implements ActionListener {
	final ColourPointMenuListener listener;

	MenuItemListener(ColourPointMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	
		if (ColourMarker.isPinned(this.listener.colourBar)) {
			return;
		}
	
		ColourMarker.getBar(this.listener.colourBar).getModel()
				.removeStop(ColourMarker.getStopOf(this.listener.colourBar));
	}
}
