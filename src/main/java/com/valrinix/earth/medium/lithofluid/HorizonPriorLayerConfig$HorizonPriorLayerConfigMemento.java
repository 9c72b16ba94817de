/*
 * Snapshots a HorizonPriorLayerConfig as two strings plus one LithofluidPriorEntry memento per
 * component. It rebuilds the layer by passing these back to the constructor in the same order.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento extends Memento {
	private String upperBound;
	private String lowerBound;
	private LithofluidPriorEntry$LithofluidPriorEntryMemento[] priors;

	public HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento(
			HorizonPriorLayerConfig config) throws SerialisationException {
		super(config);
	}

	protected HorizonPriorLayerConfig buildOriginator() {
		LithofluidPriorEntry[] buildly = new LithofluidPriorEntry[priors.length];
		for (int i = 0; i < buildly.length; i++)
			buildly[i] = (LithofluidPriorEntry) priors[i].getOriginator();

		return new HorizonPriorLayerConfig(upperBound, lowerBound, buildly);
	}

	public void refresh() throws SerialisationException {
		HorizonPriorLayerConfig originator = (HorizonPriorLayerConfig) getOriginator();
		// upperBound is filled from nameOf and lowerBound from typeOf. buildOriginator passes them
		// to the constructor in that same order, so these two assignments must stay aligned with
		// its parameters.
		upperBound = HorizonPriorLayerConfig.nameOf(originator);
		lowerBound = HorizonPriorLayerConfig.typeOf(originator);
		priors = new LithofluidPriorEntry$LithofluidPriorEntryMemento[HorizonPriorLayerConfig
				.componentsOf(originator).length];
		for (int i = 0; i < priors.length; i++) {
			priors[i] = HorizonPriorLayerConfig.componentsOf(originator)[i]
					.toMemento();
		}
	}

}
