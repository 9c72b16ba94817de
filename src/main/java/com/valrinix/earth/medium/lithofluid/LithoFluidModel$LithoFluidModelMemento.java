/*
 * Saves a DepthModel's list of LithoFluid objects as LithoFluid mementos and rebuilds the model
 * from them. Two further settings go to the constructor, but refresh does not read them from the
 * model. They start at false and 3.5 and change only through the setters, so the setters must run
 * before buildOriginator for any other values to be used.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

public class LithoFluidModel$LithoFluidModelMemento extends Memento {

	boolean includeUnknownLithology = false;
	private double stdevsUntilUnknownIs50Percent = 3.5;

	private List lithoFluids;

	public LithoFluidModel$LithoFluidModelMemento(DepthModel originator)
			throws SerialisationException {
		super(originator);
	}

	public void refresh() throws SerialisationException {
		// The list is rebuilt on each refresh in the order lithoFluidsOf returns, and
		// buildOriginator keeps that order.
		lithoFluids = new ArrayList();
		for (LithoFluid lithoFluid : (List<LithoFluid>) DepthModel
				.lithoFluidsOf((DepthModel) getOriginator())) {
			lithoFluids.add(lithoFluid.createMemento());
		}
	}

	public DepthModel buildOriginator() {
		List chainly = new ArrayList();
		for (LithoFluid$LithoFluidMemento chain : (Iterable<LithoFluid$LithoFluidMemento>) lithoFluids) {
			chainly.add((LithoFluid) chain.getOriginator());
		}
		return new DepthModel(chainly, includeUnknownLithology,
				stdevsUntilUnknownIs50Percent);
	}

	public void setIncludeUnknownLithology(boolean includeUnknownLithology) {
		this.includeUnknownLithology = includeUnknownLithology;
	}

	public void setStdevsUntilUnknownIs50Percent(
			double stdevsUntilUnknownIs50Percent) {
		this.stdevsUntilUnknownIs50Percent = stdevsUntilUnknownIs50Percent;
	}
}
