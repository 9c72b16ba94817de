/*
 * On each action, copies the source's current value into the tracker and then clears the seismic
 * view model. Because of this order, the tracker already holds the new value when the clear runs.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SnapshotActionListener implements ActionListener
{
	final com.valrinix.util.ObservableValue tracker;
	final com.valrinix.util.ValueWrapper source;
	final com.valrinix.experimental.viewer.model.SeismicViewModel model;

	SnapshotActionListener(com.valrinix.util.ObservableValue tracker, com.valrinix.util.ValueWrapper source,
		com.valrinix.experimental.viewer.model.SeismicViewModel model)
	{
		this.tracker = tracker;
		this.source = source;
		this.model = model;
	}

	/// <remarks>
	/// 	Invoked when an action occurs.
	/// </remarks>
	public void actionPerformed(ActionEvent event)
	{
		tracker.setValueNotify(source.getValue());
		model.clear();
	}
}
