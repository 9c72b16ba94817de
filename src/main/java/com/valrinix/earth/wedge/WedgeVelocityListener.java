/*
 * Copies the owner panel's resolution field into the inversion parameters' sigma whenever a
 * property change arrives while the panel's updating flag is true; other events change nothing.
 */
package com.valrinix.earth.wedge;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 过渡楔反演参数修改监听器.
 * 
 */
class WedgeVelocityListener implements PropertyChangeListener {
	final WedgeInversionParameters wedge;
	final WedgePanel owner;

	WedgeVelocityListener(WedgePanel owner, WedgeInversionParameters wedge) {
		this.owner = owner;
		this.wedge = wedge;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (WedgePanel.getUpdating(owner)) {
			final double value = WedgePanel.getResolution(owner).getDouble();
			wedge.setSigma(value);
		}
	}
}
