/*
 * Filter that accepts FluidMedium items valid for one fixed Length, as judged by
 * MediumValidator.isValidSpec.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.MediumValidator;
import com.valrinix.util.filter.AbstractFilter;

import org.jscience.physics.quantities.Length;

public class RangeFilter extends AbstractFilter {
	final MediumPropertyCache owner;
	private Length length;

	public RangeFilter(MediumPropertyCache ctxt, Length length) {
		this.owner = ctxt;
		this.length = length;
	}

	@Override
	public boolean matches(Object item) {
		// The cast throws ClassCastException for items that are not FluidMedium, while null passes
		// through to accepts.
		return accepts((FluidMedium) item);
	}

	public boolean accepts(FluidMedium medium) {
		// A null medium is always rejected.
		if (medium == null) return false;
		return MediumValidator.isValidSpec(length, medium);
	}
}
