/*
 * Maps the ordinals of seven ViewType constants to fixed numbers from 1 to 7; for example, INLINE
 * maps to 1 and MAP maps to 7. Slots for any other constant stay 0.
 */
package com.valrinix.experimental.viewer.model;

class SurveyTypeOrdinalMap
{

	SurveyTypeOrdinalMap()
	{
	}

	static final int ordinalMap[] = new int[ViewType.values().length];

	static {
		// Each assignment has its own try. A constant absent from ViewType at run time raises
		// NoSuchFieldError and leaves only its own slot at 0 while the others still fill.
		try
		{
			ordinalMap[ViewType.INLINE.ordinal()] = 1;
		}
		catch(NoSuchFieldError nosuchfielderror) { }
		try
		{
			ordinalMap[ViewType.CROSSLINE.ordinal()] = 2;
		}
		catch(NoSuchFieldError nosuchfielderror1) { }
		try
		{
			ordinalMap[ViewType.ARBLINE.ordinal()] = 3;
		}
		catch(NoSuchFieldError nosuchfielderror2) { }
		try
		{
			ordinalMap[ViewType.LINE2D.ordinal()] = 4;
		}
		catch(NoSuchFieldError nosuchfielderror3) { }
		try
		{
			ordinalMap[ViewType.GATHER_2D.ordinal()] = 5;
		}
		catch(NoSuchFieldError nosuchfielderror4) { }
		try
		{
			ordinalMap[ViewType.GATHER_3D.ordinal()] = 6;
		}
		catch(NoSuchFieldError nosuchfielderror5) { }
		try
		{
			ordinalMap[ViewType.MAP.ordinal()] = 7;
		}
		catch(NoSuchFieldError nosuchfielderror6) { }
	}
}
