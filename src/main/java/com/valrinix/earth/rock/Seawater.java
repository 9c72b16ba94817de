/*
 * Builds a fluid medium whose P velocity and density come from pressure, temperature and salinity.
 * The public constructor evaluates the sound-speed and density formulas. Each is a pure-water
 * polynomial in temperature (°C) and pressure (MPa), plus salinity terms. Both results go to the
 * private constructor, which passes FluidMedium the modulus v squared times density. Every
 * instance is given the stored mediumName rather than the name argument.
 */
package com.valrinix.earth.rock;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Temperature;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

public class Seawater extends FluidMedium {
	// Sound speed polynomial: rows are powers of temperature (0..4), columns powers of pressure (0..3)
	private static final double[] coefficients = new double[]{ 1402.85,     1.524,        0.003437,        -1.197e-5,
			4.871,        -0.0111,       0.0001739,      -1.628e-6,
			-0.04783,     0.0002747,    -2.135e-6,        1.237e-8,
			0.0001487,   -6.503e-7,     -1.455e-8,        1.327e-10,
			-2.197e-7,     7.987e-10,    5.230e-11,      -4.614e-13 };
	/**
	 * soundSpeedFromTerms sandwiches this matrix between the temperature powers and the pressure
	 * powers to form the sum of c times T^i times P^j.
	 */
	static private final Matrix polynomial = new Matrix( coefficients, 5, 4 );
	private static String mediumName = encode(decode(""));
	
	public Seawater(String name, Pressure pressure, Temperature temperature, Dimensionless salinity) {
		this( computeSoundSpeed(pressure, temperature, salinity), computeDensity(pressure, temperature, salinity) );
	}
	
	private Seawater( Velocity velocityP, VolumetricDensity density ) {
		// The modulus is v squared times density; for example, 1500 m/s and 1.0 g/cm3 give 2.25e9
		// Pa in SI.
		super( mediumName, velocityP, density , (Pressure) velocityP. times(velocityP) .times(density));
	}

	private static Velocity computeSoundSpeed( Pressure pressure, Temperature temperature, Dimensionless salinity ) {
		double T = temperature.to(SI.CELSIUS) .getAmount();
		double P = pressure.to(SI.MEGA(SI.PASCAL)) .getAmount();
		double S = salinity.getAmount();
		// Salinity correction added to the pure-water speed, with terms in S, S^1.5 (written as
		// sqrt(S cubed)) and S squared; it is zero when S is 0.
		double dv = S*( 1170 - 9.6*T + 0.055*T*T - 8.5e-5*T*T*T + 2.6*P - 0.00290*T*P - 0.0476*P*P )
				+ Math.sqrt(S*S*S)*( 780 - 10*P + 0.16*P*P )
				- 1820*S*S;
		Velocity v = (Velocity) soundSpeedFromTerms(T, P) .plus( Velocity.valueOf( dv, SI.METER_PER_SECOND )	);
		return v;
	}
	
	private static Velocity soundSpeedFromTerms(double tt,
			double pp) {
		// For example, P = 2 gives {1, 2, 4, 8}. The temperature row times the matrix times the
		// pressure column is a 1x1 result, read at (0,0).
		final double[] powersP = powers( pp, 3 );
		final double[] powersT = powers( tt, 4 );
		Matrix Pvec = new Matrix( powersP, 4, 1 );
		Matrix Tvec = new Matrix( powersT, 1, 5 );
		Velocity v1 = (Velocity) Velocity.valueOf( Tvec.multiply(polynomial) .multiply( Pvec ) .getDoubleValue(0,0), SI.METER_PER_SECOND );
		return v1;
	}
	
	/**
	 * Returns {1, x, x squared, ..., x^order}, building each power from the previous one with one
	 * multiplication.
	 */
	private static double[] powers(final double x, final int order) {
		int lfl = loopFlag;
		final double[] r = new double[order + 1];
		r[0] = 1;
		for (int i = 1; i <= order; i++) {
			r[i] = r[i - 1] * x;
			if( lfl != 0 ) break;
		}
		return r;
	}

	private static VolumetricDensity computeDensity( Pressure pressure, Temperature temperature, Dimensionless salinity ) {
		double T = temperature.to(SI.CELSIUS) .getAmount();
		double P = pressure.to(SI.MEGA(SI.PASCAL)) .getAmount();
		double S = salinity.getAmount();
		// total*S is the salinity density term; at S = 0 only the pure-water density from
		// densityFromTerms remains.
		double total = 0.668 + 0.44*S + 1e-6 * ( T*( 80 + 3*T - 3300*S - 13*P + 47*P*S ) 
				+ 300*P - 2400*S*P );
		VolumetricDensity dens = (VolumetricDensity) densityFromTerms(T, P) .plus( VolumetricDensity.valueOf( total*S, GeophysicsUnits.gramPerCubicCentimeter ) );
		return dens;
	}
	
	private static VolumetricDensity densityFromTerms(double tt,
			double pp) {
		// Pure-water density in g/cm3: 1 plus a correction scaled by 1e-6, so it is exactly 1 at 0
		// °C and 0 MPa.
		VolumetricDensity v = (VolumetricDensity) VolumetricDensity.valueOf( 1 + 1e-6 * ( -80*tt - 3.3*tt*tt + 1.75e-3*tt*tt*tt 
				+ 489*pp - 2*tt*pp + 0.016*tt*tt*pp-13e-6*tt*tt*tt*pp 
				- 0.333*pp*pp - 0.002*tt*pp*pp ), GeophysicsUnits.gramPerCubicCentimeter );
		return v;
	}
	static public int loopFlag;
	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if(chars.length ==  1) chars[0] = (char)(chars[0]^(char)0x2b);
		return chars;
	}
	private static String encode(char[] chars) {
		for(int i=0, l=chars.length; i<l; i++) {
			char c = chars[i];
			switch(i%5){  		
			case 0: c = (char)(c^(char)0x4e);  
				   break;
			case 1: c = (char)(c^(char)0x2a);  
				   break;
			case 2: c = (char)(c^(char)0x18);  
				   break;
			case 3: c = (char)(c^(char)0x68);  
				   break;
			default: c = (char)(c^(char)0x2b);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
