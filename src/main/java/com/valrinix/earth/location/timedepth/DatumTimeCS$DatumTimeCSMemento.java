/*
 * Restores a DatumTimeCS from saved state by looking up the shared instance for the stored
 * converter, or the default when none was stored.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.earth.location.core.TimeDepthConverter;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.location.core.VerticalCS$VerticalCSMemento;
import com.valrinix.util.serialisation.SerialisationException;

public class DatumTimeCS$DatumTimeCSMemento extends VerticalCS$VerticalCSMemento {
	public DatumTimeCS$DatumTimeCSMemento(DatumTimeCS cs) throws SerialisationException {
		super(cs);
	}

	@Override
	protected VerticalCS buildOriginator() {
		TimeDepthConverter tdc;
		// A missing translator means the system was saved without a converter, so null is passed
		// and getForCoordinateSystem returns the default.
		if (translator != null) {
			tdc = (TimeDepthConverter) translator.getOriginator();
		} else {
			tdc = null;
		}

		DatumTimeCS result = DatumTimeCS.getForCoordinateSystem(tdc);
		return result;
	}

}
