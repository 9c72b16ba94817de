package com.valrinix.util.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseAdapter
	extends MouseAdapter
{
	final PalettePanel panel;
	
	PanelMouseAdapter(PalettePanel panel)
	{
		super();
		this.panel = panel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent evt)
	{
		showPopupIfTriggered(evt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent evt)
	{
		showPopupIfTriggered(evt);
		if (evt.getClickCount() == 2 && panel.isEditing()
			&& !PalettePanel.accessPopupMenu(panel).isVisible())
		{
			float rawRank = (float) (panel.getHeight() - evt.getY())
				/ (float) panel.getHeight();
			
			PalettePanel.accessPickColour(
				panel, rawRank);
		}
	}

	/**
	 * Shows popup menu if the event is a trigger for this action.
	 * 
	 * @param evt
	 *            a {@link MouseEvent}
	 */
	private void showPopupIfTriggered(final MouseEvent evt)
	{
		if (evt.isPopupTrigger())
		{
			PalettePanel.accessPopupMenu(panel).show(panel, evt.getX(), evt.getY());
		}
	}
}
