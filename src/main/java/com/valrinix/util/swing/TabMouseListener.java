package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows the border of a tab's close button while the mouse is over it.
 */
class TabMouseListener extends MouseAdapter {

	@Override
	public void mouseEntered(MouseEvent e) {
		Component component = e.getComponent();
		// Only buttons react, so adding this listener to any other component has no effect.
		if (component instanceof AbstractButton)
			((AbstractButton) component).setBorderPainted(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Component component = e.getComponent();
		// Hides the border again, so it shows only while the pointer is over the button.
		if (component instanceof AbstractButton)
			((AbstractButton) component).setBorderPainted(false);
	}
}
