/*
 * Keeps this chained observable registered as a listener on the overlay properties of whatever
 * ViewerModel the owner's data source currently holds. The constructor listens to the data source
 * and then binds once. rebind moves the registration from the old properties to the new ones, and
 * leaves it unattached when the source holds no model.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;

import javax.swing.event.ChangeListener;

class ChangeTrackingBinding extends ChainedObservable {

	private final ChangeListener sourceListener = new RefreshListener7(this);

	final ViewerModelCache owner;

	private Observable2 attachedSource;

	ChangeTrackingBinding(ViewerModelCache owner, String name, ChangeSource[] arr) {
		super(name, arr);
		this.owner = owner;
		owner.dataSource.addChangeListener(sourceListener);
		rebind();
	}

	private void rebind() {
		// Detach first, so a change of model doesn't leave this still registered with the previous
		// properties.
		if (attachedSource != null) {
			attachedSource.removeChangeListener(this);
		}
		ViewerModel dsm = (ViewerModel) owner.dataSource.getValue();
		attachedSource = dsm == null ? null : dsm.overlayModel.properties;
		if (attachedSource != null) {
			attachedSource.addChangeListener(this);
		}
	}

	/**
	 * Lets the data source listener re-attach the given binding.
	 */
	static void refresh(ChangeTrackingBinding binding) {
		binding.rebind();
	}
}
