/*
 * Passes each mouse wheel event to every wheel listener on the plot's range bar, or to only the
 * first of them when LogTrackPane.testMode is set.
 */
package com.valrinix.log.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelRedispatcher implements MouseWheelListener {
	final LogTrackPane plot;

	WheelRedispatcher(final LogTrackPane plot) {
		this.plot = plot;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		boolean t = LogTrackPane.testMode;
		MouseWheelListener[] listeners = LogTrackPane.getRangeBar(plot).getMouseWheelListeners();
		for (MouseWheelListener list : listeners) {
			list.mouseWheelMoved(e);
			if (t) {
				break;
			}
		}
	}
}
