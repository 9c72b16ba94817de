/*
 * Combines two fluids into one IsotropicRock by volume fraction. A weighted harmonic mean of their
 * P-wave moduli and a weighted harmonic mean of their fluid bulk moduli are each divided by the
 * weighted arithmetic mean density; square roots of these ratios give two velocities. The results
 * are converted to the first fluid's units before the mixture is built.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.util.math.units.VolumetricRatio;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class FluidMixer {
	public static IsotropicRock mixFluids(VolumetricRatio fraction1, IsotropicRock fluid1,
			IsotropicRock fluid2) {
		// Each fluid's modulus is derived by IsotropicRock from its own density and P velocity
		// before averaging.
		Pressure shearModulus = (Pressure) harmonicMean(fraction1, IsotropicRock.pWaveModulusFor(fluid1.getDensity(), fluid1.getVelocityP()),
				IsotropicRock.pWaveModulusFor(fluid2.getDensity(), fluid2.getVelocityP()));

		Pressure bulkModulus = (Pressure) harmonicMean(fraction1, fluid1.getFluidBulkModulus(),
				fluid2.getFluidBulkModulus());

		// Density mixes linearly, weighted by fraction1 and its complement.
		VolumetricDensity density = (VolumetricDensity) fraction1.times(fluid1.getDensity()).plus(
				fraction1.complement().times(fluid2.getDensity()));

		// A velocity is the square root of modulus over density; both come from the mixed values
		// above.
		Quantity ratio = shearModulus.divide(density);
		//noinspection RedundantCast
		Velocity velocityP = (Velocity) ratio.sqrt();

		ratio = bulkModulus.divide(density);
		//noinspection RedundantCast
		Velocity velocityS = (Velocity) ratio.sqrt();

		//noinspection RedundantCast
		velocityP = (Velocity) velocityP.to(fluid1.getVelocityP().getUnit());
		//noinspection RedundantCast
		velocityS = (Velocity) velocityS.to(fluid1.getVelocityS().getUnit());
		//noinspection RedundantCast
		density = (VolumetricDensity) density.to(fluid1.getDensity().getUnit());

		// Velocities and density now carry fluid1's units, and the name joins both names with "+".
		return new IsotropicRock(fluid1.getName() + "+" + fluid2.getName(), velocityP, velocityS,
				density);
	}

	/**
	 * Weighted harmonic mean of two values, with {@code fraction1} as the weight of the first.
	 * 
	 * @return harmonic mean value
	 */
	public static Quantity harmonicMean(VolumetricRatio fraction1, Quantity value1, Quantity value2) {
		// The mean is 1 / (fraction1 / value1 + complement / value2), so a zero value gives a
		// division by zero.
		Quantity term1 = fraction1.divide(value1);

		Quantity term2 = fraction1.complement().divide(value2);

		// Converted to value1's unit, so both inputs must have compatible units.
		return term1.plus(term2).inverse().to(value1.getUnit());
	}

}
