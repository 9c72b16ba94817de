/*
 * Passes edits from the owner panel's density field into the inversion parameters as the Rho
 * parameter through setParameter, only while the panel's updating flag is true; otherwise the
 * parameters stay unchanged.
 */
package com.valrinix.earth.wedge;

import com.valrinix.earth.seismic.WaveType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 过渡楔密度渲染修改器.
 * 
 */
class WedgeRhoListener implements PropertyChangeListener {
	final WedgeInversionParameters wedge;
	final WedgePanel owner;

	WedgeRhoListener(WedgePanel owner, WedgeInversionParameters wedge) {
		this.owner = owner;
		this.wedge = wedge;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (WedgePanel.getUpdating(owner)) {
			final double value = WedgePanel.getDensity(owner).getDouble();
			wedge.setParameter(WaveType.Rho, value);
		}
	}
}
