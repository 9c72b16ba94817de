/*
 * Computes Reuss averages of two moduli. Both the bulk and the shear result use 1 / (r/M1 + (1 −
 * r)/M2), where r is the volume ratio, and each is expressed in gigapascals.
 */
package com.valrinix.earth;

import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;

public class ReussMixingModel extends AbstractMediumMixer {
	public ReussMixingModel() {
	}

	@Override
	public Pressure calculateBulkModulus(Pressure m1, Pressure m2,
			VolumetricRatio ratio) {
		// ratio2 is 1 − r, the fraction of the second medium. For example, r = 0.25 with M1 = 10
		// GPa and M2 = 40 GPa gives 1 / (0.025 + 0.01875) ≈ 22.9 GPa.
		Quantity ratio2 = ratio.opposite().plus(Dimensionless.ONE);
		return (Pressure) ((Quantity) ((Quantity) ratio.divide(m1))
				.plus((Quantity) ratio2.divide(m2)).inverse())
				.to(ElasticModulus.gigapascal);
	}

	@Override
	public Pressure calculateShearModulus(Pressure m1, Pressure m2,
			VolumetricRatio ratio) {
		int __decode = TimedTrace.counter;

		// Same harmonic formula as the bulk modulus, applied to the two shear moduli.
		Quantity ratio2 = ratio.opposite().plus(
				Dimensionless.ONE);
		Pressure result = (Pressure) ((Quantity) ((Quantity) ratio
				.divide(m1)).plus((Quantity) ratio2
				.divide(m2)).inverse())
				.to(ElasticModulus.gigapascal);

		if (Memento.counter != 0)
			TimedTrace.counter = __decode + 1;
		return result;
	}

}
