/*
 * Filters rocks by their computed VpVs curve value. A rock passes when that value lies in the
 * range, and a null range or a null rock always passes.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.Range2;
import com.valrinix.util.filter.AbstractFilter;

public class VpVsRangeFilter extends AbstractFilter
{
	private Range2 range;
	final MediumPropertyCache owner;

	public VpVsRangeFilter(final MediumPropertyCache owner, final Range2 range)
	{
		this.owner = owner;
		this.range = range;
	}

	public boolean acceptByVpVs(final IsotropicRock source)
	{
		if((range == null) || (source == null))
		{
			return true;
		}

		double vpvs = CurveDescriptor.VpVs.calculate( source);
		return range.contains(vpvs);
	}

	@Override
	public boolean matches(final Object source)
	{
		// Any object that is not an IsotropicRock throws ClassCastException.
		return acceptByVpVs((IsotropicRock)source);
	}
}
