/*
 * Listens for mouse clicks and asks the owning CurveTreePanel to edit its curve when the click
 * count is exactly two.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * adds ability to edit curve with double-click
 */

class MouseDoubleClickHandler extends MouseAdapter {
	
	final CurveTreePanel self;
	
	MouseDoubleClickHandler(CurveTreePanel self) {
		this.self = self;
	}
	
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2)
			self.editCurve();
	}

}
