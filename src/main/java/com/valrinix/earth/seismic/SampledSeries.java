package com.valrinix.earth.seismic;

import java.util.Formatter;

import org.apache.commons.lang.ObjectUtils;

/**
 * The SampledSeries class defines an equidistantly sampled curve represented as
 * a series of amplitude values with an associated abscissa increment. It
 * offers structural queries and lightweight analytic utilities such as peak
 * location or level crossing search on the sample grid.
 */
public abstract class SampledSeries {
	
	// FIELDS
	private String label = SampledSeries.encodedStrings[2];
	
	private double step;
	
	private static String[] encodedStrings = new String[] { decodeString(prepareChars("")),
		decodeString(prepareChars("")), decodeString(prepareChars("")) };
	
	// METHODS
	
	/**
	 * Initializes the series with the spacing of consecutive samples.
	 * 
	 * @param step
	 *            the abscissa distance between consecutive samples
	 */
	protected SampledSeries(double step) {
		this.step = step;
	}
	
	/**
	 * Reads the amplitude stored at the given sample index.
	 * 
	 * @param i
	 *            the sample index to read
	 * @return the stored amplitude at the provided index
	 */
	public abstract double valueAt(int i);
	
	/**
	 * Provides the number of samples available through this view.
	 * 
	 * @return the total number of available samples
	 */
	public abstract int size();
	
	/**
	 * Computes the abscissa interval spanned by all samples.
	 * 
	 * @return the number of sample intervals multiplied by their spacing
	 */
	public double span() {
		return (size() - 1) * step;
	}
	
	/**
	 * Converts the amplitude stored at a sample index into a logarithmic
	 * attenuation metric relative to a reference amplitude.
	 * 
	 * @param m
	 *            the reference amplitude used for normalization
	 * @param i
	 *            the position of the sample within the waveform
	 * @return the attenuation expressed in decibels, or NaN when it would be
	 *         infinite
	 */
	public double attenuationAt(double m, int i) {
		double out = -20 * Math.log10(valueAt(i) / m);
		
		if (Double.isInfinite(out))
			out = Double.NaN;
		
		return out;
	}
	
	/**
	 * Returns the largest stored amplitude.
	 * 
	 * @return the maximum amplitude, or negative infinity when no sample
	 *         exceeds it
	 */
	public double max() {
		final int flag = Flags.loopBreak;
		
		double max = Double.NEGATIVE_INFINITY;
		
		for (int i = 0; i < size(); i++) {
			if (max < valueAt(i)) {
				max = valueAt(i);
			}
			
			if (flag != 0)
				break;
		}
		
		return max;
	}
	
	/**
	 * Returns the largest attenuation of any sample relative to the maximum
	 * amplitude.
	 * 
	 * @return the largest attenuation in decibels
	 */
	public double maxDecibels() {
		final int control = Flags.loopBreak;
		
		double maximum = Double.NEGATIVE_INFINITY;
		double ref = max();
		
		for (int i = 0; i < size(); i++) {
			final double a = attenuationAt(ref, i);
			if (maximum < a)
				maximum = a;
			
			if (control != 0)
				break;
		}
		
		return maximum;
	}
	
	/**
	 * Returns the index of the first sample holding the maximum amplitude.
	 * 
	 * @return the index of the peak, or -1 when no sample exceeds negative
	 *         infinity
	 */
	public int indexOfMax() {
		final int mask = Flags.loopBreak;
		
		double internalMax = Double.NEGATIVE_INFINITY;
		int out = -1;
		
		for (int i = 0; i < size(); i++) {
			if (internalMax < valueAt(i)) {
				internalMax = valueAt(i);
				out = i;
			}
			if (mask != 0)
				break;
		}
		
		return out;
	}
	
	/**
	 * Converts a sampled offset index to the corresponding offset measured
	 * along the profile.
	 * 
	 * @param i
	 *            the sample index to be transformed
	 * @return the absolute offset corresponding to the provided sample
	 *         position along the profile
	 */
	public double offsetOf(int i) {
		return step * i;
	}
	
	/**
	 * Returns the abscissa step separating consecutive samples of this series.
	 * 
	 * @return the distance corresponding to each increment in the sampled
	 *         index domain
	 */
	public double getStep() {
		return step;
	}
	
	/**
	 * Returns the descriptive label associated with this sampled signal.
	 * 
	 * @return the descriptive label describing the stored measurement
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Assigns the provided descriptive label to this sampled signal overriding
	 * any previously configured identification.
	 * 
	 * @param label
	 *            the textual identifier associated with the represented
	 *            quantity
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Produces a formatted representation describing the stored descriptive
	 * label, abscissa spacing, and up to the first 20 amplitudes of the
	 * sampled series.
	 * 
	 * @return a formatted summary of the sampled profile
	 */
	@Override
	public String toString() {
		final int ctrl = Flags.loopBreak;
		
		final Formatter out = new Formatter();
		out.format(encodedStrings[1], label, step);
		for (int i = 0; i < size() && i < 20; i++) {
			out.format(encodedStrings[0], valueAt(i));
			
			if (ctrl != 0)
				break;
		}
		
		return out.toString();
	}
	
	/**
	 * Performs a strict equality between sampled signals by ensuring both
	 * share step and label and expose identical amplitude sequences.
	 * 
	 * @param o
	 *            the reference object being compared
	 * @return {@code true} when the argument denotes an identical sampled
	 *         signal
	 */
	@Override
	public boolean equals(Object o) {
		final int ctrlFlag = Flags.loopBreak;
		
		if (!(o instanceof SampledSeries))
			return false;
		
		final SampledSeries sig = (SampledSeries) o;
		
		if (step != sig.step)
			return false;
		
		if (!ObjectUtils.equals(label, sig.label))
			return false;
		
		if (size() != sig.size())
			return false;
		
		for (int i = 0; i < size(); i++) {
			if (valueAt(i) != sig.valueAt(i))
				return false;
			
			if (ctrlFlag != 0)
				break;
		}
		
		return true;
	}
	
	/**
	 * Scans backwards from the last sample for the last position where the
	 * attenuation crosses the given level and interpolates its abscissa.
	 * 
	 * @param threshold
	 *            the attenuation level in decibels relative to the maximum
	 * @return the interpolated position of the crossing, or the full span when
	 *         the last sample is already below the level
	 */
	public double positionFor(double threshold) {
		final int ctrl = Flags.loopBreak;
		
		final double localMax = max();
		
		if (attenuationAt(localMax, size() - 1) < threshold)
			return step * (size() - 1);
		
		int i = size() - 2;
		while (true) {
			if (attenuationAt(localMax, i) < threshold)
				break;
			
			i--;
			
			if (ctrl != 0)
				break;
		}
		
		return interpolateAt(threshold, localMax, i);
	}
	
	/**
	 * Interpolates between consecutive logarithmic attenuation samples to locate
	 * the offset where a desired threshold level is reached.
	 * 
	 * @param level
	 *            the attenuation level in decibels
	 * @param localMax
	 *            the reference amplitude used for normalization
	 * @param index
	 *            the index of the lower bracketing sample
	 * @return the interpolated offset where the threshold is attained
	 */
	private double interpolateAt(double level, double localMax, int index) {
		final double a = attenuationAt(localMax, index);
		final double b = attenuationAt(localMax, index + 1);
		
		final double shift = (a - level) / (a - b);
		
		return step * (index + shift);
	}
	
	/**
	 * Scans forward from the first sample for the first position where the
	 * attenuation crosses the given level and interpolates its abscissa.
	 * 
	 * @param threshold
	 *            the attenuation level in decibels relative to the maximum
	 * @return the interpolated position of the crossing, or 0 when the first
	 *         sample is already below the level
	 */
	public double positionBelow(double threshold) {
		final int ctrl = Flags.loopBreak;
		
		final double globalMax = max();
		if (attenuationAt(globalMax, 0) < threshold)
			return 0;
		
		int i = 1;
		while (true) {
			if (attenuationAt(globalMax, i) < threshold)
				break;
			
			i++;
			
			if (ctrl != 0)
				break;
		}
		
		return interpolateAt(threshold, globalMax, i - 1);
	}
	
	/**
	 * Decodes an obfuscated string with a five-character XOR key.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char x;
			switch (i % 5) {
			case 0:
				x = 122;
				break;
			case 1:
				x = 90;
				break;
			case 2:
				x = 98;
				break;
			case 3:
				x = 19;
				break;
			default:
				x = 22;
			}
			chars[i] = (char) (chars[i] ^ x);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Converts an obfuscated string to characters, applying the extra XOR step
	 * used for short strings.
	 */
	private static char[] prepareChars(String string) {
		char[] charz = string.toCharArray();
		if (charz.length == 1) {
			charz[0] ^= 0x16;
		}
		return charz;
	}
	
}
