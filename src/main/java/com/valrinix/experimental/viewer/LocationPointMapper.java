/*
 * Function that maps a position model to the Z range of its location box, from min Z to max Z, or
 * to null when the model has no box.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.Range2;

import fj.F;

class LocationPointMapper implements F<SeismicPositionModel, Range2> {
	final SettingsForm owner;

	LocationPointMapper(SettingsForm settingsForm) {
		this.owner = settingsForm;
	}

	@Override
	public Range2 f(SeismicPositionModel m) {
		LocationBox area = (LocationBox) m.locationOutput.getValue();
		return area == null ? null : new Range2(area.getMinZ(), area.getMaxZ());
	}
}
