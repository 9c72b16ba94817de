/*
 * Rate-limits refreshes of a DelayedRefreshModel: a change arriving after the interval since the
 * last update refreshes at once, otherwise one Timer task is scheduled for the remaining time.
 */
package com.valrinix.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TimerDebounceListener implements ChangeListener {
	final DelayedRefreshModel source;

	TimerDebounceListener(DelayedRefreshModel source) {
		this.source = source;
	}

	public void stateChanged(ChangeEvent ce) {
		final long now = System.currentTimeMillis();
		long deadline = source.getLastUpdate() + source.getIntervalMillis();
		// E.g. last update 1000, interval 500, now 1200: the deadline is 1500, so a task is
		// scheduled 300 ms out.
		if (now > deadline) source.triggerRefresh();
		else {
			// Locking the model stops concurrent changes from each creating a timer; while a timer
			// exists, later changes schedule nothing more.
			synchronized (source) {
				if (source.getTimer() == null) {
					source.setTimer(new Timer());
					source.getTimer().schedule(createTask(), deadline - now);
				}
			}
		}
	}

	private TimerTask createTask() {
		return new TimerCancelTask(this);
	}
}
