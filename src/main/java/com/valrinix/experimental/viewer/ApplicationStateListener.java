/*
 * Reacts to list updates by starting the owning application's horizon task when the first list is
 * empty and stopping it when the second list is empty.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

import java.util.List;

class ApplicationStateListener extends NullValueListener {
	final InsightApplication application;

	ApplicationStateListener(InsightApplication application) {
		this.application = application;
	}

	/**
	 * The two checks are independent, so two empty lists cause a start followed by a stop, in that
	 * order.
	 */
	@Override    public void updateLists (List list1, List list2) {
		if (list1.isEmpty()){
			InsightApplication.accessStartHorizonTask(this.application);
		}
		if (list2.isEmpty()){
			InsightApplication.accessStopHorizonTask(this.application);
		}
	}
}
