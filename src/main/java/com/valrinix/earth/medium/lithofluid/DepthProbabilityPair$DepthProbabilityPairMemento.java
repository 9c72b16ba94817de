/*
 * Copies a DepthProbabilityPair's two public fields in refresh and passes them back to the
 * constructor in buildOriginator, depth first and probability second.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class DepthProbabilityPair$DepthProbabilityPairMemento extends Memento {
	private double depth;
	private double probability;

	public DepthProbabilityPair$DepthProbabilityPairMemento(
			DepthProbabilityPair depthProbabilityPair)
			throws SerialisationException {
		super(depthProbabilityPair);
	}

	protected DepthProbabilityPair buildOriginator() {
		return new DepthProbabilityPair(depth, probability);
	}

	public void refresh() throws SerialisationException {
		// Both fields are final on the pair, so this snapshot stays in step with the pair it was
		// taken from.
		depth = ((DepthProbabilityPair) getOriginator()).depth;
		probability = ((DepthProbabilityPair) getOriginator()).probability;
	}

}
