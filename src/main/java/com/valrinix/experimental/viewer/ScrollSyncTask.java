/*
 * Scrolls the host's scroll pane so the toggle button's top becomes the top of the view; the
 * scroll bar's maximum stays as it was.
 */
package com.valrinix.experimental.viewer;

import javax.swing.BoundedRangeModel;

class ScrollSyncTask implements Runnable
{
	ScrollSyncTask(final ActionHost host, final ModelToggleButton toggle)
	{
		this.host = host;
		this.toggle = toggle;
	}

	@Override
	public void run()
	{
		final BoundedRangeModel scrollModel = ActionHost.scrollPaneOf(host).getVerticalScrollBar().getModel();
		// The extent becomes the toggle's height, the minimum becomes zero, and false marks the
		// change as not adjusting.
		scrollModel.setRangeProperties(toggle.getY(), toggle.getHeight(), 0, scrollModel.getMaximum(), false);
	}

	final ActionHost host;
	final ModelToggleButton toggle;
}
