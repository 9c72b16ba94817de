/*
 * Opens a given popup menu at the mouse position when the user right-clicks.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuClickListener extends MouseAdapter {

	PopupMenuClickListener(final ParameterPopup parent, final JPopupMenu menu) {
		this.parent = parent;
		this.menu = menu;
	}

	@Override
	public void mouseClicked(final MouseEvent mouseevent) {
		// Only right clicks open the menu; all other clicks are ignored.
		if (InputEvents.isRightClick(mouseevent)) {
			JPopupMenu jpopupmenu = menu;
			// The event's x and y, which are relative to the event's source, are used unchanged
			// against the component from ParameterPopup.componentOf.
			Component component = ParameterPopup.componentOf(parent);
			int i = mouseevent.getX();
			int j = mouseevent.getY();
			jpopupmenu.show(component, i, j);
		}
	}

	final ParameterPopup parent;
	final JPopupMenu menu;
}
