/*
 * Mouse listener that flips the flag of the FlaggedValue under a click in a ReorderableList,
 * ignoring right clicks, then repaints the list so the new flag shows.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListToggleMouseListener extends MouseAdapter
{
	final ReorderableList view;

	ListToggleMouseListener(ReorderableList view)
	{
		this.view = view;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (InputEvents.isRightClick(e))
			return;
		
		// locationToIndex picks the row nearest the click point, so a click below the last row
		// toggles the last item.
		int i = ReorderableList.getList(view).locationToIndex(e.getPoint());
		FlaggedValue value = (FlaggedValue) ReorderableList.getModel(view).getElementAt(i);

		value.flag = !value.flag;
		ReorderableList.getList(view).repaint();
	}
}
