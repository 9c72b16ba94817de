package com.valrinix.earth.well;

import com.valrinix.util.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.F;

/**
 * Maps a top list to the range between its first and last times, or to the
 * empty range for a null list.
 */
class WellBoundsMapper implements F
{
	final WellPropertyModel owner;
	
	WellBoundsMapper(final WellPropertyModel owner)
	{
		this.owner = owner;
	}

	public Range2 toWellBounds(final WellTopList wtl)
	{
		return wtl == null ? Range2.EMPTY : new Range2(
				GeophysicsUnits.toMilliseconds(wtl.getFirstTime()),
				GeophysicsUnits.toMilliseconds(wtl.getLastTime()));
	}

	@Override
	public Object f(Object o)
	{
		return toWellBounds((WellTopList) o);
	}
}
