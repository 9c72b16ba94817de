/*
 * Saves a LithofluidPriorConfig as an array of layer mementos, one for each
 * HorizonPriorLayerConfig returned by layersOf. It rebuilds the config from the layers those
 * mementos give back, in the same order.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento extends Memento {
	private HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento[] layers;

	public HorizonBoundPriorConfig$HorizonBoundPriorConfigMemento(
			LithofluidPriorConfig config) throws SerialisationException {
		super(config);
	}

	protected LithofluidPriorConfig buildOriginator() {
		// The array length comes from the stored mementos, so an empty layers array rebuilds a
		// config with no layers.
		HorizonPriorLayerConfig[] buildly = new HorizonPriorLayerConfig[layers.length];
		for (int i = 0; i < buildly.length; i++)
			buildly[i] = (HorizonPriorLayerConfig) layers[i].getOriginator();

		return new LithofluidPriorConfig(buildly);
	}

	public void refresh() throws SerialisationException {
		LithofluidPriorConfig originator = (LithofluidPriorConfig) getOriginator();
		this.layers = new HorizonPriorLayerConfig$HorizonPriorLayerConfigMemento[LithofluidPriorConfig
				.layersOf(originator).length];
		for (int i = 0; i < layers.length; i++) {
			layers[i] = LithofluidPriorConfig.layersOf(originator)[i]
					.asMemento();
		}
	}

}
