/*
 * Maps each HeaderType constant's ordinal to a case number: 1 to 5 for the five listed types and 0
 * for every other constant.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.romulus.core.HeaderType;

class HeaderTypeIndex
{
	static final int[] headerTypeIndex;

	static
	{
		headerTypeIndex = new int[HeaderType.values().length];
		// Each assignment is guarded on its own, so a constant missing from HeaderType at run time
		// leaves its slot at 0 and class initialization still completes.
		try { headerTypeIndex[HeaderType.FLOAT_TYPE.ordinal()] = 1; } catch (NoSuchFieldError ex) {}
		try { headerTypeIndex[HeaderType.IBM_FLOAT_TYPE.ordinal()] = 2; } catch (NoSuchFieldError ex1) {}
		try { headerTypeIndex[HeaderType.INT_TYPE.ordinal()] = 3; } catch (NoSuchFieldError ex2) {}
		try { headerTypeIndex[HeaderType.SHORT_TYPE.ordinal()] = 4; } catch (NoSuchFieldError ex3) {}
		try { headerTypeIndex[HeaderType.UNSIGNED_SHORT_TYPE.ordinal()] = 5; } catch (NoSuchFieldError ex4) {}
	}
}
