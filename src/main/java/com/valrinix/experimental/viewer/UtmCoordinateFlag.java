/*
 * Derived boolean that is true only while the dialog's coordinate type value is the UTMXY
 * constant, computed by the Thunk over the change sources passed in.
 */
package com.valrinix.experimental.viewer;

class UtmCoordinateFlag extends com.valrinix.util.Thunk {

	final HorizonPropertyDialog owner;


	UtmCoordinateFlag(HorizonPropertyDialog owner, com.valrinix.util.ChangeSource[] changeSources) {
		super(changeSources);
		this.owner = owner;
	}

	protected Boolean isUtm() {
		return owner.typeValue.getValue() == CoordinateSystem.UTMXY;
	}

	@Override
	protected Object compute() {
		return isUtm();
	}

}
