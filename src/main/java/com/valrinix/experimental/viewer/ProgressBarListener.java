/*
 * Forwards progress percentages to a ProgressTracker. Start and finish notifications are ignored,
 * so the tracker changes only when a percentage arrives.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.ProgressTracker;

class ProgressBarListener implements ProgressListener
{
	final ProgressTracker tracker;
	final VolumeExportPanel owner;

	ProgressBarListener(VolumeExportPanel owner,
		ProgressTracker tracker)
	{
		this.owner = owner;
		this.tracker = tracker;
	}

	@Override
	public void notifyProgressStarted()
	{
	}
	@Override
	public void notifyProgressFinished()
	{
	}
	@Override
	public void notifyProgressPercentage(double percentage)
	{
		tracker.setProgressDouble(percentage);
	}
}
