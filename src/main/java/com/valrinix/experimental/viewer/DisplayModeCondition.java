/*
 * Recomputed boolean condition that tells whether the horizon dialog's coordinate type is ILCL.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class DisplayModeCondition extends Thunk{
	final HorizonPropertyDialog host;

	DisplayModeCondition(HorizonPropertyDialog host,
			ChangeSource[] sources) {
			super(sources);
			this.host = host;
	}

	/**
	 * Compares by reference with ==, so a match requires the exact CoordinateSystem.ILCL instance.
	 */
	protected Boolean isIlclMode() {
		return host.typeValue.getValue() == CoordinateSystem.ILCL;
	} 


	protected Object compute() {
		return isIlclMode();
	}
}
