/*
 * Mouse listener that shows a popup menu where the mouse is when the event is a popup trigger. It
 * checks both press and release, because platforms report the popup trigger on different ones of
 * these two events.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class PopupTriggerAdapter extends MouseAdapter
{
	final JPopupMenu menu;

	PopupTriggerAdapter(JPopupMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{
		showPopupIfTriggered(mouseEvent);
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent)
	{
		showPopupIfTriggered(mouseEvent);
	}

	private void showPopupIfTriggered(MouseEvent mouseEvent)
	{
		if (mouseEvent.isPopupTrigger())
		{
			// The coordinates are relative to the component that fired the event, which show
			// expects.
			menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
		}
	}
}
