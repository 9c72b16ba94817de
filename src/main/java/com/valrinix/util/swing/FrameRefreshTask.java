/*
 * Runnable that calls AppFrame.refresh on the frame it was built with.
 */
package com.valrinix.util.swing;

class FrameRefreshTask implements Runnable
{
	final AppFrame frame;

	FrameRefreshTask(AppFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void run()
	{
		AppFrame.refresh(frame);
	}

}
