package com.valrinix.nostradamus;

import com.valrinix.earth.medium.DepthLimitedGenerator;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.NamedObject;
import com.valrinix.util.math.Range2;

/**
 * Represents a medium, possibly associated with restricted depth range
 */
public class ScaledMedium implements Comparable
{
	final NamedObject medium;

	Range2 range;

	ScaledMedium(final NamedObject medium, final Range2 range)
	{
		this.medium = medium;
		this.range = range;
	}

	/**
	 * Retrieve the medium for this key, limited to the range where one is set
	 * 
	 * @return the medium, limited to the range where one applies
	 */
	public NamedObject getScaledMedium()
	{
		if (range == null)
		{
			return medium;
		}
		if (medium instanceof LithologyLabel)
		{
			return DepthLimitedGenerator.create((LithologyLabel)medium, range);
		}
		else
		{
			return medium;
		}
	}

	public int compareByName(final ScaledMedium other)
	{
		return medium.getName().compareTo(other.medium.getName());
	}

	@Override
	public int compareTo(final Object other)
	{
		return compareByName((ScaledMedium)other);
	}
}
