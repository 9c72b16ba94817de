package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SynchronizedChangeListener implements ChangeListener {

	final CurveSet owner;

	SynchronizedChangeListener(final CurveSet _curveSet) {
		owner = _curveSet;
	}

	@Override
	public void stateChanged(final ChangeEvent _ce) {
		// Invalidation always happens under the lock; the refresh only happens while attached.
		synchronized (owner.lock) {
			owner.invalidate();
			if (!owner.isAttached()) {
				return;
			}
			owner.refreshAll();
		}
	}

}
