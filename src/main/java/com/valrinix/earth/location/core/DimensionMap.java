package com.valrinix.earth.location.core;

// Switch table from DimensionStandard ordinals to the cases used by VerticalCS.fromAxis
 class DimensionMap
{
	static final int[] ordinals;
	static{
		ordinals = new int[ DimensionStandard.values().length ];
		try { ordinals[ DimensionStandard.TIME.ordinal() ] = 1; } catch( NoSuchFieldError err ) {};
		try { ordinals[ DimensionStandard.DEPTH.ordinal() ] = 2; } catch( NoSuchFieldError err ) {};
	}


}
