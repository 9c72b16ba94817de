package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Triggers a Swing repaint whenever the observed state changes.
 * 	<p>
 * 	An instance of this class is attached as a change listener to ensure the
 *  associated ruler view refreshes its rendering.
 * 	</p>
 *
 */
class RepaintOnChange implements ChangeListener
{
	final AbstractRulerView canvas;

	RepaintOnChange(final AbstractRulerView canvas)
	{
		this.canvas = canvas;
	}
	
	public void stateChanged(final ChangeEvent event)
	{
		canvas.repaint();
	}
}
