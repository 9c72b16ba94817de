/*
 * Runs the well-tie panel's selection listener with a null event, as though the selection had
 * changed, so the listener must accept null.
 */
package com.valrinix;

class RefreshViewTask implements Runnable {

	final WellTiePanel view;
	
	RefreshViewTask(WellTiePanel parent) {
		view = parent;
	}
	
	@Override
	public void run() {
		WellTiePanel.getSelectionListener(view).stateChanged(null);
	}
}
