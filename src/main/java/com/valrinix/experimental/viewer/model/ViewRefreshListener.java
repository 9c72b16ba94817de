/*
 * Defers each change to the Swing event thread: it queues an ExecuteTask for this listener with
 * invokeLater instead of refreshing inside the notifying call.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewRefreshListener
		implements ChangeListener
{

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		SwingUtilities.invokeLater(new ExecuteTask(this));
	}

	ViewRefreshListener(ViewerModel viewermodel)
	{
		context = viewer = viewermodel;
	}
	/** context, as the deferred display refresh names it. */
	final ViewerModel viewer;

	final ViewerModel context;
}
