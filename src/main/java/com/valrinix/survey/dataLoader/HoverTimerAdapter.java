package com.valrinix.survey.dataLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverTimerAdapter extends MouseAdapter {
	final ScrollableMenu owner;

	HoverTimerAdapter(ScrollableMenu owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Any exception from getting or starting the timer is swallowed, so the mouse event
		// completes.
		try {
			ScrollableMenu.getScrollDownTimer(owner).start();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		try {
			ScrollableMenu.getScrollDownTimer(owner).stop();
		} catch (Exception ignored) {
		}
	}
}
