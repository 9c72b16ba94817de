package com.valrinix.util.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints the target whenever a change is reported.
 */
class RepaintOnChange implements ChangeListener
{
	final RepaintTarget target;

	RepaintOnChange(RepaintTarget target)
	{
		this.target = target;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		target.repaint();
	}
}
