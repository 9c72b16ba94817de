/*
 * Seawater with zero salinity, so only the pressure and temperature terms set its velocity and
 * density.
 */
package com.valrinix.earth.rock;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Temperature;

public class PressureContext extends Seawater {
	public PressureContext(String name, Pressure pressure, Temperature temperature) {
		super( name, pressure, temperature, Dimensionless.ZERO );
	}
}
