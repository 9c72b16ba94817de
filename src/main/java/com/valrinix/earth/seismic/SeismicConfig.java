/*
 * Holds a fixed set of seismic analysis parameters. It can be built from explicit arguments, from
 * built-in defaults, or by copying another config with a new enabled flag. Each constructor
 * derives the sample counts once from the LinearAxis. Array fields are kept as the references
 * passed in and are returned directly by the getters. toString joins labelled fields taken from a
 * static string table, and describe gives either a fixed string or the low cutoff.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.util.TextFormats;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.Arrays;

/**
 * Immutable set of parameters for seismic analysis.
 */
public class SeismicConfig {
	private final double scale;

	private final int[] sampleCounts;

	private final double exponent;

	private final double lowCutoff;

	private final double highCutoff;

	private final double bandwidth;

	private final String label;

	private final double threshold;

	private final double reducedThreshold;

	private final double adjustedThreshold;

	private final double adjustedReduced;

	private final boolean enabled;

	private final double[] weights;

	private final double[] coefficients;

	private final LinearAxis sampler;

	private final ExecutionFlags options;

	/**
	 * Built once at class load by passing each entry through prepareChars and then decodeString.
	 * toString and describe pick entries by position, so reordering the table changes their
	 * output.
	 */
	private static String[] encodedStrings = new String[] { decodeString(prepareChars("")),
		decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
		decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
		decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
		decodeString(prepareChars("")), decodeString(prepareChars("")) };

	public SeismicConfig(double scale, LinearAxis sampler, double lowCutoff, double highCutoff,
			double bandwidth, String label, double threshold, double reducedThreshold, double adjustedThreshold,
			double adjustedReduced, boolean enabled, double[] coefficients, double expValue, double[] weights,
			ExecutionFlags options) {
		this.scale = scale;
		this.sampler = sampler;
		this.options = options;
		// sampleCounts is taken from the sampler here and never recomputed, so it stays tied to
		// the axis given at construction.
		this.sampleCounts = sampler.toSampleCounts();
		this.lowCutoff = lowCutoff;
		this.highCutoff = highCutoff;
		this.bandwidth = bandwidth;
		this.label = label;
		this.threshold = threshold;
		this.reducedThreshold = reducedThreshold;
		// the adjusted values start as copies of the thresholds; the matching arguments are ignored
		this.adjustedThreshold = threshold;
		this.adjustedReduced = reducedThreshold;
		this.enabled = enabled;
		this.coefficients = coefficients;
		this.exponent = expValue;
		this.weights = weights;
	}

	/**
	 * Defaults: scale 15, a default-marker axis of 10000, and threshold 10 with a reduced
	 * threshold of 10 * 0.4 = 4. The adjusted pair is likewise 10 and 4, and coefficients stay
	 * null.
	 */
	public SeismicConfig() {
		final boolean control = Settings.loopBreak;
		this.scale = 15.0;
		this.sampler = LinearAxis.of(SeismicMarkerType.DEFAULT, 10000);
		this.sampleCounts = sampler.toSampleCounts();
		this.lowCutoff = 2.0;
		this.highCutoff = 1.0;
		this.bandwidth = 2.0;
		this.label = "";
		this.threshold = 10.0;
		this.reducedThreshold = threshold * 0.4;
		this.adjustedThreshold = 10.0;
		this.adjustedReduced = adjustedThreshold * 0.4;
		this.enabled = false;
		this.coefficients = null;
		this.exponent = 3.0;
		this.weights = new double[] { 1.0, 1.0, 1.0 };
		this.options = ExecutionFlags.defaults();
		if (Memento.counter != 0)
			Settings.loopBreak = !control;
	}

	/**
	 * Every field comes from ref except enabled. The main constructor sets the adjusted values
	 * from the thresholds, so ref's own adjusted values carry over only when they already equal
	 * its thresholds.
	 */
	public SeismicConfig(SeismicConfig ref, boolean enabled) {
		this(ref.scale, ref.sampler, ref.lowCutoff, ref.highCutoff, ref.bandwidth, ref.label, ref.threshold,
				ref.reducedThreshold, ref.adjustedThreshold, ref.adjustedReduced, enabled, ref.coefficients,
				ref.exponent, ref.weights, ref.options);
	}

	public double getScale() {
		return scale;
	}

	public int[] getSampleCounts() {
		return sampleCounts;
	}

	public double getLowCutoff() {
		return lowCutoff;
	}

	public double getHighCutoff() {
		return highCutoff;
	}

	public double getBandwidth() {
		return bandwidth;
	}

	public String getLabel() {
		return label;
	}

	public double getThreshold() {
		return threshold;
	}

	public double getReducedThreshold() {
		return reducedThreshold;
	}

	public double getAdjustedThreshold() {
		return adjustedThreshold;
	}

	public double getAdjustedReduced() {
		return adjustedReduced;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public double[] getCoefficients() {
		return coefficients;
	}

	public double getExponent() {
		return exponent;
	}

	public double[] getWeights() {
		return weights;
	}

	public LinearAxis getSampler() {
		return sampler;
	}

	/** The gather axis (getSampler), as the gathered volumes take it for their fourth axis. */
	public LinearAxis getSampleAxis() {
		return sampler;
	}

	public ExecutionFlags getOptions() {
		return options;
	}

	/**
	 * A public static that can be reassigned, set at class load to a ReadyStateMap instance.
	 */
	public static F defaultFunction = new ReadyStateMap();

	/**
	 * Static accessor that reads p's threshold field directly.
	 */
	static double thresholdOf(SeismicConfig p) {
		return p.threshold;
	}

	@Override
	public boolean equals(final Object o) {

		if (o == this) {
			return true;
		} else if (!(o instanceof SeismicConfig)) {
			return false;
		} else {
			final SeismicConfig x = (SeismicConfig) o;

			// sampleCounts, coefficients and label are compared by reference and weights by
			// content. sampler and options take no part in the comparison.
			if (scale == x.scale && sampleCounts == x.sampleCounts && lowCutoff == x.lowCutoff && highCutoff == x.highCutoff
				&& bandwidth == x.bandwidth && coefficients == x.coefficients && label == x.label && threshold == x.threshold
				&& reducedThreshold == x.reducedThreshold && adjustedThreshold == x.adjustedThreshold
				&& adjustedReduced == x.adjustedReduced && exponent == x.exponent && enabled == x.enabled
				&& Arrays.equals(weights, x.weights)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public String toString() {
		// Entry 3 of the table is placed after each field. A single sample count is printed as a
		// bare number rather than an array, and a null coefficients array prints as "null". Of the
		// weights, only weights[2] is printed, so weights needs at least three entries.
		return encodedStrings[10] + TextFormats.formatNumber(scale) + encodedStrings[3] + encodedStrings[8]
		+ (sampleCounts.length == 1 ? sampleCounts[0] + "" : Arrays.toString(sampleCounts)) + encodedStrings[3]
		+ encodedStrings[1] + TextFormats.formatNumber(lowCutoff) + encodedStrings[3] + encodedStrings[4]
				+ TextFormats.formatNumber(highCutoff) + encodedStrings[3] + encodedStrings[2]
				+ TextFormats.formatNumber(bandwidth)
				+ encodedStrings[3] + encodedStrings[9] + Arrays.toString(coefficients) + encodedStrings[3]
				+ encodedStrings[5] + threshold + encodedStrings[3] + encodedStrings[11] + exponent
				+ encodedStrings[3] + encodedStrings[6] + enabled + encodedStrings[3] + encodedStrings[7]
				+ TextFormats.formatNumber(weights[2]);
	}

	public String describe() {
		// When enabled, a fixed table entry is returned. Otherwise the low cutoff is returned as
		// text, for example "2.0" for the default config.
		if (this.isEnabled()) {
			return encodedStrings[0];
		} else {
			return lowCutoff + "";
		}
	}

	/**
	 * Converts an obfuscated string to characters, applying the extra XOR step
	 * used for short strings.
	 */
	private static char[] prepareChars(String string) {
		char[] charz = string.toCharArray();
		// Only a one-character input gets this extra XOR, applied before decodeString runs over
		// it.
		if (charz.length == 1) {
			charz[0] ^= 0x22;
		}
		return charz;
	}

	/**
	 * Decodes an obfuscated string with a five-character XOR key.
	 */
	private static String decodeString(char[] chars) {
		// Each character is XORed in place with one of five fixed values chosen by its index
		// modulo 5. The result is interned, so equal strings share one instance.
		for (int i = 0, len = chars.length; i < len; i++) {
			char x;
			switch (i % 5) {
			case 0:
				x = 44;
				break;
			case 1:
				x = 20;
				break;
			case 2:
				x = 66;
				break;
			case 3:
				x = 68;
				break;
			default:
				x = 34;
			}
			chars[i] = (char) (chars[i] ^ x);
		}
		return new String(chars).intern();
	}

}
