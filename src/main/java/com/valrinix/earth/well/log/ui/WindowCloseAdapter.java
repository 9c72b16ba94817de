/*
 * Answers a window-closing request by hiding the well log window, which can then be shown again.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	final WellLogWindow wellLogWindow;

	WindowCloseAdapter(WellLogWindow wellLogWindow) {
		this.wellLogWindow = wellLogWindow;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		wellLogWindow.hide();
	}
}
