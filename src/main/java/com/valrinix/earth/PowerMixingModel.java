/*
 * Mixes two fluid media with a power-law weighting. The bulk modulus is interpolated between the
 * two inputs using the volume ratio raised to a configurable exponent, and the shear modulus is
 * always zero. getComposite rejects any medium that carries shear waves before delegating to the
 * base mixer.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.VolumetricRatio;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;

public class PowerMixingModel extends AbstractMediumMixer {
	public static final double DEFAULT_EXPONENT = 3.0;

	/**
	 * Power applied to the volume ratio; the no-argument constructor uses DEFAULT_EXPONENT, 3.
	 */
	private final double exponent;

	private static String errorMessage = decodeString(
			decodeChars(
					""));

	public PowerMixingModel() {
		this(DEFAULT_EXPONENT);
	}

	public PowerMixingModel(double exponent) {
		super();
		this.exponent = exponent;
	}

	@Override
	public Pressure calculateBulkModulus(Pressure bulkModulus1,
			Pressure bulkModulus2, VolumetricRatio ratio) {
		// With ratio 0.5 and exponent 3 the weight is 0.125, so the result is K2 + 0.125 × (K1 −
		// K2). Ratio 1 gives K1 and ratio 0 gives K2, and the result is converted to gigapascals.
		final double amount = Math.pow(ratio.getAmount(), exponent);
		return (Pressure) bulkModulus2.plus(bulkModulus1.minus(bulkModulus2)
				.times(amount)).to(ElasticModulus.gigapascal);
	}

	@Override
	public Pressure calculateShearModulus(Pressure bulkModulus1,
			Pressure bulkModulus2, VolumetricRatio ratio) {
		return Pressure.ZERO;
	}

	@Override
	public Medium getComposite(Medium medium, Medium other, VolumetricRatio ratio) {
		// A strictly positive S-wave velocity in either medium throws IllegalArgumentException;
		// media with zero S-wave velocity pass through to the base implementation.
		if (medium.getVelocityS().isGreaterThan(Velocity.ZERO)
				|| other.getVelocityS().isGreaterThan(Velocity.ZERO)) {
			throw new IllegalArgumentException(errorMessage);
		}
		return super.getComposite(medium, other, ratio);
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 24;
		}
		return c;
	}

	private static String decodeString(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			char k;
			switch (i % 5) {
			case 0:
				k = 65;
				break;
			case 1:
				k = 103;
				break;
			case 2:
				k = 11;
				break;
			case 3:
				k = 78;
				break;
			default:
				k = 24;
				break;
			}
			c[i]^=k;
		}
		return new String(c).intern();
	}

}
