/*
 * Maps each SeismicQuantity, by ordinal, to a small case number, built once when the class loads.
 */
package com.valrinix.earth.velocity;

import com.valrinix.experimental.seismic.SeismicQuantity;

// Switch table from SeismicQuantity ordinals to the cases of VelocityMath's conversions
class VelocityOrdinalMaps
{
	static final int[] seismicQuantityMap;
	static{
		// Sized to every constant, so quantities not listed below keep the default zero, which
		// matches no case.
		seismicQuantityMap = new int[ SeismicQuantity.values().length ];
		// Each catch leaves an entry at zero when its constant is not found at run time, so one
		// missing constant does not stop the others being filled.
		try { seismicQuantityMap[ SeismicQuantity.vintt.ordinal() ] = 1; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.vrmst.ordinal() ] = 2; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.zt.ordinal() ] = 3; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.vavgt.ordinal() ] = 4; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.vintz.ordinal() ] = 5; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.tz.ordinal() ] = 6; } catch( NoSuchFieldError err ) {};
		try { seismicQuantityMap[ SeismicQuantity.vavgtz.ordinal() ] = 7; } catch( NoSuchFieldError err ) {};
	}
}
