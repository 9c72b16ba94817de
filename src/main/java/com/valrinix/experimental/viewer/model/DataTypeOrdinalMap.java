/*
 * Maps the ordinals of six SliceKind constants to fixed numbers from 1 to 6; for example,
 * ordinalMap[MAP.ordinal()] is 2. Slots for any other constant stay 0.
 */
package com.valrinix.experimental.viewer.model;

class DataTypeOrdinalMap
{

	DataTypeOrdinalMap()
	{
	}

	static final int ordinalMap[] = new int[SliceKind.values().length];

	static {
		// Each assignment has its own try. A constant that is absent from SliceKind at run time
		// raises NoSuchFieldError, which leaves only that slot at 0.
		try
		{
			ordinalMap[SliceKind.UNKNOWN.ordinal()] = 1;
		}
		catch(NoSuchFieldError nosuchfielderror) { }
		try
		{
			ordinalMap[SliceKind.MAP.ordinal()] = 2;
		}
		catch(NoSuchFieldError nosuchfielderror1) { }
		try
		{
			ordinalMap[SliceKind.INLINE.ordinal()] = 3;
		}
		catch(NoSuchFieldError nosuchfielderror2) { }
		try
		{
			ordinalMap[SliceKind.CROSSLINE.ordinal()] = 4;
		}
		catch(NoSuchFieldError nosuchfielderror3) { }
		try
		{
			ordinalMap[SliceKind.ARBLINE.ordinal()] = 5;
		}
		catch(NoSuchFieldError nosuchfielderror4) { }
		try
		{
			ordinalMap[SliceKind.LINE2D.ordinal()] = 6;
		}
		catch(NoSuchFieldError nosuchfielderror5) { }
	}
}
