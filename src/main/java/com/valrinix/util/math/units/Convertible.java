package com.valrinix.util.math.units;

import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.Unit;

/** an object which can have its magnitude changed to reflect the magnitude
 *  of another unit */
public interface Convertible {
	/** convert the magnitude of this object to reflect another unit 
	 * @param newUnit the unit to convert to */
	void convertTo(Unit newUnit) throws ConversionException;
	

	
}
