/*
 * Change listener that repaints the owner's viewport only while the model's crosshair option is
 * on.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adds automatic repaint on property change.
 */
class RepaintOnChangeListener3 implements ChangeListener
{
	RepaintOnChangeListener3(ScrollGridView owner)
	{
		this.owner = owner;
	}

	final ScrollGridView owner;

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// A null crosshair value throws NullPointerException when the Boolean is unboxed.
		if ((Boolean) ScrollGridView.modelOf(owner).crosshairEnabled.getValue())
		{
			ScrollGridView.viewportOf(owner).repaint();
		}
	}
}
