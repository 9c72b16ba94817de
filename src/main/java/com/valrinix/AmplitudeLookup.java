/*
 * Adapts the function interface so that, given a seismic processor, it returns the owning item's
 * value at that processor's calibration.
 */
package com.valrinix;

import fj.F;

class AmplitudeLookup implements F {

	AmplitudeLookup(LabelledEnumItem labelledenumitem)
	{
		owner = labelledenumitem;
	}

	public Double lookupValue(SeismicProcessor processor)
	{
		return LabelledEnumItem.getItem(owner).getValue(processor.getCalibration());
	}

	@Override
	public Object f(Object a)
	{
		return lookupValue((SeismicProcessor)a);
	}

	final LabelledEnumItem owner;
}
