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
		// The presets changed: reselect the curves of each well; refresh only when the curve values changed.
		synchronized (owner.selectionList) {
			owner.updateSelections();
			if (!owner.refreshValueNames()) {
				return;
			}
			owner.scheduleRefresh();
		}
	}

}
