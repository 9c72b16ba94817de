/*
 * Produces each candidate medium by drawing one value from each of four sub-iterators, sampling a
 * volumetric ratio clamped to zero to one, and blending them with RockPhysicsModel.blendRock. The
 * stages come from the composite's lithology, its inner source, its matrix source and that
 * source's model, all looked up with the same dx and seed. Attempts grow by the largest number
 * spent by the three measured stages, and filters are split between setFilter and
 * applyFluidFilter.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.filter.AbstractFilter;
import com.valrinix.util.math.function.GaussianNoiseFunction;
import com.valrinix.util.math.units.VolumetricRatio;

import java.util.logging.Level;

import org.jscience.physics.quantities.Quantity;

public class BlendedMedium extends MediumIterator
{
	/**
	 * A FINE diagnostic is written when the blend's Vp/Vs falls below this value or is NaN.
	 */
	private static final double VPVS_LIMIT = 1.35;
	private final GassmannFluidComposite params;
	private final MediumIterator rockStage;
	private final MediumIterator sedimentStage;
	private final MediumIterator fluidStage;
	private final MediumIterator mineralStage;
	/**
	 * Format pattern for that diagnostic, filled with twelve arguments: the Vp/Vs value, the
	 * result, then formatted values of the result, inner and reservoir.
	 */
	private static String formatString = decodeString(decodeKey(""));

	public BlendedMedium(GassmannFluidComposite params, Quantity dx, int seed)
	{
		super(params, dx, seed);
		this.params = params;
		rockStage = this.params.getLithology().lookupAt(dx, seed);
		sedimentStage = this.params.getInner().lookupAt(dx, seed);
		// fluidStage and mineralStage share one MediumSource: the first is looked up from the
		// source itself, the second from its model.
		final MediumSource reservoirSource = this.params.getMatrix();
		fluidStage = reservoirSource.lookupAt(dx, seed);
		mineralStage = reservoirSource.getModel().lookupAt(dx, seed);
	}

	protected IsotropicRock computeMedium()
	{
		// Each measured stage's attempt counter is read before and after nextMedium to get what
		// that draw cost; mineralStage is drawn without being counted.
		final int reservoirInvok = fluidStage.getAttempts();
		final ReservoirRock reservoir = (ReservoirRock) fluidStage.nextMedium();
		final int reservoirCount = fluidStage.getAttempts() - reservoirInvok;

		final int sedimentInvok = sedimentStage.getAttempts();
		final IsotropicRock sediment = (IsotropicRock) sedimentStage.nextMedium();
		final int sedimentCount = sedimentStage.getAttempts() - sedimentInvok;

		final FluidMedium sedimentFluid = (FluidMedium) mineralStage.nextMedium();
		final int lithologyInvok = rockStage.getAttempts();
		final FluidMedium inner = (FluidMedium) rockStage.nextMedium();
		final int lithologyCount = rockStage.getAttempts() - lithologyInvok;

		final VolumetricRatio ratio = (VolumetricRatio) GaussianNoiseFunction.sampleWithinBounds(params.getRatio(),
				VolumetricRatio.ZERO, VolumetricRatio.ONE);

		final IsotropicRock out = RockPhysicsModel.blendRock(params.getName(), sediment, reservoir,
				sedimentFluid,
				inner, ratio);
		// The Vp/Vs check and the formatting run only when FINE is loggable, so other runs skip
		// that work.
		if (GassmannFluidComposite.getLogger().isLoggable(Level.FINE)) {
			final double VpVs = CurveDescriptor.VpVs.calculate(out);
			if (VpVs < VPVS_LIMIT || Double.isNaN(VpVs)) {
				final String s = String.format(formatString, VpVs, out,
						NumberFormatter2.formatAuto(out.getVelocityP()),
						NumberFormatter2.formatAuto(out.getVelocityS()),
						NumberFormatter2.formatAuto(out.getDensity()),
						NumberFormatter2.formatAuto((inner.getVelocityP())),
						NumberFormatter2.formatAuto((inner.getDensity())),
						NumberFormatter2.formatAuto((reservoir.getBulkModulus())),
						NumberFormatter2.formatAuto((reservoir.getVelocityP())),
						NumberFormatter2.formatAuto((reservoir.getVelocityS())),
						NumberFormatter2.formatAuto((reservoir.getDensity())),
						NumberFormatter2.formatAuto((reservoir.getPorosity()))
				);
				GassmannFluidComposite.getLogger().fine(s);
			}
		}

		// Example: lithology 1, reservoir 3 and sediment 2 add 3, the largest, not their sum.
		attempts += Math.max(lithologyCount,
				Math.max(reservoirCount, sedimentCount));
		return out;
	}

	/**
	 * Only this iterator, sedimentStage and fluidStage get the filter; rockStage and mineralStage
	 * are set through applyFluidFilter.
	 */
	@Override
	public void setFilter(AbstractFilter layer)
	{
		super.setFilter(layer);
		sedimentStage.setFilter(layer);
		fluidStage.setFilter(layer);
	}

	public void applyFluidFilter(AbstractFilter layer)
	{
		rockStage.setFilter(layer);
		mineralStage.setFilter(layer);
	}

	@Override
	protected Medium nextCandidate()
	{
		return computeMedium();
	}

	/**
	 * Single-character input is XORed with '#'; decodeString then XORs by index modulo five with
	 * masks 47, 118, 25, 1 and 35.
	 */
	private static char[] decodeKey(String inp)
	{
		char[] chars = inp.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '#';
		}
		return chars;
	}

	private static String decodeString(char[] data)
	{
		int i=0, len=data.length;
		for (char[] key = data; len > i; ++i) {
			char[] chars = key;
			int mask;
			switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(data).intern();
	}

}
