/*
 * Forwards edits from the owner panel's thickness field into the inversion parameters as the gain
 * factor, acting only while the panel's updating flag reports true.
 */
package com.valrinix.earth.wedge;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 过渡楔反演参数修改监听器.
 * 
 */
class WedgeDensityListener implements PropertyChangeListener {
	final WedgeInversionParameters wedge;
	final WedgePanel owner;

	WedgeDensityListener(WedgePanel owner, WedgeInversionParameters wedge) {
		this.owner = owner;
		this.wedge = wedge;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events arriving while the flag is false are ignored, so the parameters stay unchanged.
		if (WedgePanel.getUpdating(owner)) {
			final double value = WedgePanel.getThickness(owner).getDouble();
			wedge.setGainFactor(value);
		}
	}

}
