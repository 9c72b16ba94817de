/*
 * Restores a DatumDepthCS from saved state by getting the shared instance for the stored
 * converter, instead of building a new object.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.earth.location.core.TimeDepthConverter;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.location.core.VerticalCS$VerticalCSMemento;
import com.valrinix.util.serialisation.SerialisationException;

public class DatumDepthCS$DatumDepthCSMemento extends VerticalCS$VerticalCSMemento {
	public DatumDepthCS$DatumDepthCSMemento(DatumDepthCS cs) throws SerialisationException {
		super(cs);
	}

	@Override
	protected VerticalCS buildOriginator() {
		TimeDepthConverter tdc = null;
		// When no converter was saved, tdc stays null and the lookup returns the shared default
		// depth system.
		if (translator != null) {
			tdc = (TimeDepthConverter) translator.getOriginator();
		}
		DatumDepthCS result = DatumDepthCS.getForCoordinateSystem(tdc);
		return result;
	}

}
