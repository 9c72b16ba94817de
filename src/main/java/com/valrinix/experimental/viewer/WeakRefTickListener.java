/*
 * Timer listener that calls onSetup on a weakly held viewer at each tick. Once the viewer has been
 * collected it stops its timer, so the timer alone does not keep the viewer reachable.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;

final class WeakRefTickListener implements ActionListener
{
	final Timer timer;
	final WeakReference viewerReference;

	WeakRefTickListener( WeakReference weakreference, Timer timer )
	{
		viewerReference = weakreference;
		this.timer = timer;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		AbstractGLViewer viewer = (AbstractGLViewer) viewerReference.get();
		if( viewer == null )
		{
			timer.stop();
			if( !AbstractGLViewer.bypassFlag ) return;
		}
		viewer.onSetup();
	}
}
