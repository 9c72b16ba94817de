/*
 * Saves a StochasticLithologySpace as five double arrays plus a memento of its sample index lookup
 * strategy, and rebuilds the space from them. refresh refuses to save a space whose componentA or
 * componentB has a zero entry. In that case it throws a ValidationException with the static
 * message before the lookup strategy is saved.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class StochasticLithologySpace$StochasticLithologySpaceMemento extends Memento {
	
	private double[] rotation;
	private double[] componentA;
	private double[] componentB;
	private double[] meanAI;
	private double[] meanVpVs;
	private SampleIndexLookupStrategyMemento sampleIndexLookup;
	private static String errorMessage = xorDecode(toXorChars(""));

	public StochasticLithologySpace$StochasticLithologySpaceMemento(
			StochasticLithologySpace originator) throws SerialisationException {
		super(originator);
	}

	public void refresh() throws SerialisationException {
		StochasticLithologySpace originator = (StochasticLithologySpace) this
				.getOriginator();
		// Each array is stored as its accessor returns it. buildOriginator passes them to the
		// constructor in the order meanAI, meanVpVs, componentA, componentB, rotation, so this
		// pairing must be kept whenever either side changes.
		this.rotation = StochasticLithologySpace
				.anglesOf(originator);
		this.componentA = StochasticLithologySpace
				.sizesOf(originator);
		this.componentB = StochasticLithologySpace
				.scalesOf(originator);
		this.meanAI = StochasticLithologySpace
				.offsetsOf(originator);
		this.meanVpVs = StochasticLithologySpace
				.rotationsOf(originator);

		// The loop runs over the length of rotation, so componentA and componentB need at least
		// that many entries; e.g. componentA of 2.0 and 0.0 fails at index 1.
		for (int i = 0; i < rotation.length; i++)
			if (componentA[i] == 0
					|| componentB[i] == 0)
				throw new ValidationException(errorMessage);

		sampleIndexLookup = StochasticLithologySpace.spaceOf(originator)
				.toMemento();
	}

	public StochasticLithologySpace buildOriginator() {
		SampleIndexLookupStrategy spaceSampler = ((SampleIndexLookupStrategy) this.sampleIndexLookup
				.getOriginator());

		return new StochasticLithologySpace(spaceSampler, meanAI, meanVpVs,
				componentA, componentB, rotation);

	}

	
	/**
	 * XORs a one-character input with 0x4a and returns inputs of any other length unchanged.
	 */
	private static char[] toXorChars(final String key) {
		char[] chars = key.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}
	
	// Unmasks the characters with a repeating five-value XOR key.
	private static String xorDecode(final char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 107 : i % 5 == 1 ? 98 : i % 5 == 2 ? 13 : i % 5 == 3 ? 40 : 74));
        return new String(chars).intern();
	}

}
