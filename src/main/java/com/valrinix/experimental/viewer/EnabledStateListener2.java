/*
 * Change listener that fires the spinner model's change event only while the related model's
 * updatingFlag holds false.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EnabledStateListener2 implements ChangeListener {

	EnabledStateListener2(UnitSpinnerModel model) {
		this.model = model;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Boolean enabled = (Boolean) UnitSpinnerModel.modelOf(model).updatingFlag
				.getValue();
		if (!enabled)
			UnitSpinnerModel.fireChanged(model);
	}

	final UnitSpinnerModel model;
}
