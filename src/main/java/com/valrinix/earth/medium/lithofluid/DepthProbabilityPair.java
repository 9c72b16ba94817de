/*
 * Holds a depth and a probability that cannot change after construction, and provides its saved
 * form through the memento framework. Ordering uses depth alone, while equals and hashCode use
 * both values. getMemento and toMemento both fetch a DepthProbabilityPair memento through
 * Memento.getForInstance. toString formats the two values with a static pattern that the two
 * private char helpers build once, when the class loads.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class DepthProbabilityPair implements Comparable, MementoProvider {

	public final double depth;
	public final double probability;
	private static String format = xorDecode(toXoredChars(""));

	public DepthProbabilityPair(double depth, double probability) {
		this.depth = depth;
		this.probability = probability;
	}

	public int compareDepth(DepthProbabilityPair j) {
		// Returns 1 when this pair is deeper than j and -1 when it is shallower; e.g. this at
		// 120.0 against j at 80.0 gives 1. Equal depths give 0 even when the probabilities differ,
		// so two pairs can compare as 0 without being equal.
		if (j.depth < this.depth)
			return 1;
		if (j.depth > this.depth)
			return -1;
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(depth);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(probability);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DepthProbabilityPair other = (DepthProbabilityPair) obj;
		// Comparing bit patterns makes NaN equal to NaN and makes 0.0 differ from -0.0, which
		// matches what hashCode does.
		if (Double.doubleToLongBits(depth) != Double
				.doubleToLongBits(other.depth))
			return false;
		if (Double.doubleToLongBits(probability) != Double
				.doubleToLongBits(other.probability))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return String.format(format, depth, probability);
	}

	public DepthProbabilityPair$DepthProbabilityPairMemento toMemento()
			throws SerialisationException {
		return (DepthProbabilityPair$DepthProbabilityPairMemento) Memento.getForInstance(this,
				DepthProbabilityPair$DepthProbabilityPairMemento.class);
	}

	public int compareTo(Object x) {
		// The argument is cast, so passing anything that is not a pair throws ClassCastException.
		return compareDepth((DepthProbabilityPair) x);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	/**
	 * Flips the lowest bit of a one-character input and returns inputs of any other length
	 * unchanged, before xorDecode runs.
	 */
	private static char[] toXoredChars(final String key) {
		char[] chars = key.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 1;
		}
		return chars;
	}
	
	// Unmasks the characters with a repeating five-value XOR key.
	private static String xorDecode(final char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 6 : i % 5 == 1 ? 90 : i % 5 == 2 ? 21 : i % 5 == 3 ? 54 : 1));
        return new String(chars).intern();
	}

	
}
