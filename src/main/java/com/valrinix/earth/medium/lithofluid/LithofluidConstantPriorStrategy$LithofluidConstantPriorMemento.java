/*
 * Turns the name-to-probability weights of a LithofluidConstantPriorStrategy into
 * LithofluidPriorEntry mementos sorted by name. It rebuilds the strategy from the entries those
 * mementos produce.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.StyledItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento extends
		Memento {

	LithofluidPriorEntry$LithofluidPriorEntryMemento[] priors;

	public LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento(
			LithofluidConstantPriorStrategy originator)
			throws SerialisationException {
		super(originator);
	}

	protected LithofluidConstantPriorStrategy buildOriginator() {
		StyledItem[] buildly = new StyledItem[priors.length];
		for (int i = 0; i < buildly.length; i++)
			buildly[i] = (StyledItem) priors[i].getOriginator();

		return new LithofluidConstantPriorStrategy(buildly);
	}

	public void refresh() throws SerialisationException {
		Map weights = LithofluidConstantPriorStrategy.weightsOf(
				(LithofluidConstantPriorStrategy) getOriginator());
		List<String> basicity = new ArrayList<String>(weights.keySet());
		// Sorting the keys makes the stored order independent of the map's iteration order; e.g.
		// weights for shale and brine are stored as brine, then shale.
		Collections.sort(basicity);

		priors = new LithofluidPriorEntry$LithofluidPriorEntryMemento[weights.size()];
		for (int i = 0; i < basicity.size(); i++) {
			String name = basicity.get(i);
			Double prob = (Double) weights.get(name);

			// The false passed here is what the entry memento later saves as autoNormalising.
			priors[i] = new LithofluidPriorEntry(name, prob, false)
					.toMemento();
		}
	}
}
