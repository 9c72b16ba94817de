package com.valrinix.earth.wedge;

import com.valrinix.earth.medium.ConstantLithologyGenerator;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.MediumIterator;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.filter.AbstractFilter;

import java.util.logging.Level;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * 过渡楔地层岩石参数类.
 * 
 */
public class WedgeLayerMedium extends MediumIterator {
	/** Encapsulated wedge model. */
	private final WedgeLithofluidComposite wedge;
	/** Scanner encapsulated in the wedge model, directed on the upper layer medium. */
	private final MediumIterator upperSamples;
	/** Scanner encapsulated in the wedge model, directed on the lower layer medium. */
	private final MediumIterator middleSamples;
	/** Scanner encapsulated in the wedge model, directed on the overlap layer medium. */
	private final MediumIterator lowerSamples;
	/** Composite layer solver/wedge solver to change the impedances' model. */
	private final WedgeModel layerSolver;
	/** Builder of the resulting medium with dummy media as argument. */
	private final WedgeModelBuilder sampleReader;
	private static String strings = xorToString(toXorChars(""));

	/**
	 * Create a sample iterator over a wedge model for a given layer.
	 * 
	 * @param wedge the wedge the supply contained medium descriptors.
	 * @param begin the starting position.
	 * @param step the sampling step.
	 */
	public WedgeLayerMedium(WedgeLithofluidComposite wedge, Quantity begin, int step) {
		super(wedge, begin, step);
		// Access value series from properties.
		this.wedge = wedge;
		upperSamples = this.wedge.getUpperLayer().lookupAt(begin, step);
		middleSamples = this.wedge.getLowerLayer().lookupAt(begin, step);
		lowerSamples = this.wedge.getWedgeLayer().lookupAt(begin, step);
		final WedgeInversionParameters solver = this.wedge.getParameters();
		solver.setThickness((Length) begin);
		layerSolver = solver.toSpec();
		sampleReader = solver.toModelParameters(layerSolver);
	}

	/**
	 * Compute thw layer medium.
	 * 
	 * @return the medium descriptor.
	 */
	protected IsotropicRock computeLayerMedium() {
		// Acquires the medium at the current sampling point.
		int c1 = upperSamples.getAttempts();
		final IsotropicRock p0 = (IsotropicRock) upperSamples.next();
		int offset1 = upperSamples.getAttempts() - c1;
		int c2 = middleSamples.getAttempts();
		final IsotropicRock p1 = (IsotropicRock) middleSamples.next();
		int offset2 = middleSamples.getAttempts() - c2;
		int c3 = lowerSamples.getAttempts();
		final IsotropicRock p2 = (IsotropicRock) lowerSamples.next();
		int offset3 = lowerSamples.getAttempts() - c3;
		// Feed the three sampled media to the layer solver.
		layerSolver.setMedia(new ConstantLithologyGenerator(p0),
				new ConstantLithologyGenerator(p1), new ConstantLithologyGenerator(p2));
		// Compute the impedances model and determine properties.
		sampleReader.rebuild(false);
		final IsotropicRock sample = sampleReader.buildMediumModel();
		if (WedgeLithofluidComposite.getLogger().isLoggable(Level.FINE)) {
			final double ratio = CurveDescriptor.VpVs.calculate(sample);
			if (ratio < 1.45d || Double.isNaN(ratio)) {
				final String text = String.format(strings, Double.valueOf(ratio), sample,
						NumberFormatter2.formatAuto(sample.getVelocityP()),
						NumberFormatter2.formatAuto(sample.getVelocityS()),
						NumberFormatter2.formatAuto(sample.getDensity()));
				WedgeLithofluidComposite.getLogger().fine(text);
			}
		}
		// Wrap up.
		final int count = Math.max(offset3, Math.max(offset1, offset2));
		attempts += count;
		return sample;
	}

	/**
	 * Apply the filter to the three underlying samplers.
	 * 
	 * @param filter the filter to apply before iterating.
	 */
	@Override
	public void setFilter(AbstractFilter filter) {
		super.setFilter(filter);
		upperSamples.setFilter(filter);
		middleSamples.setFilter(filter);
		lowerSamples.setFilter(filter);
	}

	/**
	 * @see com.valrinix.earth.medium.MediumIterator#nextCandidate()
	 */
	@Override
	protected Medium nextCandidate() {
		return computeLayerMedium();
	}

	/** First step of decoding the obfuscated string constants. */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x37;
		}
		return chars;
	}

	/** Second step of decoding the obfuscated string constants. */
	private static String xorToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
