/*
 * Function that looks up the ValueWrapper property for a SeismicKind through the owning panel's
 * helper. f delegates to lookupProperty, so it fits where an fj F is expected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * maps {@link SeismicKind} to ValueWrapper of corresponding property.
 */
class SeismicToPropertyMapper implements F<SeismicKind, ValueWrapper>
{
	SeismicToPropertyMapper(RangeSettingsPanel owner)
	{
		this.owner = owner;
	}

	final RangeSettingsPanel owner;

	public ValueWrapper lookupProperty(SeismicKind seismicKind)
	{
		return owner.helper.propertyFor(seismicKind);
	}

	@Override
	public ValueWrapper f(SeismicKind seismicKind)
	{
		return lookupProperty(seismicKind);
	}
}
