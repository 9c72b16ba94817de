/*
 * Keeps a scroll pane scrolled to the bottom of its content when it resizes. When the content is
 * taller than the viewport, the view moves to content height minus viewport height, e.g. 500 and
 * 300 give y = 200.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ViewportResizeAdapter extends ComponentAdapter {
	final JPanel content;
	final JScrollPane scrollPane;
	final HorizonSettingsPanel outer;

	ViewportResizeAdapter(HorizonSettingsPanel horizonEditorPanel,
			JPanel panel, JScrollPane scrollPane) {
		this.outer = horizonEditorPanel;
		this.content = panel;
		this.scrollPane = scrollPane;
	}

	public void componentResized(ComponentEvent e) {
		int prefHeight = this.content.getHeight();
		int viewHeight = this.scrollPane.getViewport().getHeight();
		if (prefHeight > viewHeight)
			this.scrollPane.getViewport().setViewPosition(
					new Point(0, prefHeight - viewHeight));
	}
}
