package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;

/** An RMO product's view settings: the views its session registers for each product type. */
public class ViewSettingsHolder {
	final RMOProduct owner;

	ViewSettingsHolder(RMOProduct owner) {
		this.owner = owner;
	}

	public ViewerCurveRegistry getSettings() {
		// The registry is read through the owner's context on every call, never held here.
		return owner.context.getFieldsHolder();
	}
}
