/*
 * Component listener that recomputes an AppFrame's layout through AppFrame.updateLayout whenever
 * the component is resized or moved. ComponentAdapter's empty defaults handle the other events.
 */
package com.valrinix.util.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FrameResizeAdapter extends ComponentAdapter
{
	final AppFrame frame;

	FrameResizeAdapter(AppFrame frame)
	{
		this.frame = frame;
	}

	public void componentResized(ComponentEvent event)
	{
		AppFrame.updateLayout(frame);
	}

	public void componentMoved(ComponentEvent event)
	{
		AppFrame.updateLayout(frame);
	}
}
