/*
 * Captures a LithoFluid as three parts: its name, a memento of its medium, and a map from each
 * CrossplotType's key string to a StochasticLithologySpace memento. buildOriginator recreates the
 * fluid and restores the medium only when one was saved. It then parses each key back into a
 * CrossplotType before attaching that key's space.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LithoFluid$LithoFluidMemento extends Memento {
	private String name;
	private Memento lithology;
	private Map probabilitySpaces;

	public LithoFluid$LithoFluidMemento(LithoFluid lithoFluid)
			throws SerialisationException {
		super(lithoFluid);
	}

	public void refresh() throws SerialisationException {
		// A new map is made on every refresh, so priors removed from the fluid do not stay in the
		// snapshot.
		probabilitySpaces = new HashMap();

		LithoFluid originator = (LithoFluid) getOriginator();
		name = originator.getName();
		lithology = Memento.getMementoFor(LithoFluid
				.getMediumOf(originator));

		for (Map.Entry entry : (Set<Map.Entry>) LithoFluid
				.getPriorsOf(originator).entrySet()) {
			probabilitySpaces.put(((CrossplotType) entry.getKey()).getKey(),
					((StochasticLithologySpace) entry.getValue()).toMemento());
		}
	}
	
	public LithoFluid buildOriginator() {
		LithoFluid lithoFluid = new LithoFluid(name);
		if (lithology != null)
			lithoFluid.setMedium((LithologyLabel)lithology.getOriginator());
		
		for (Map.Entry entry : (Set<Map.Entry>) probabilitySpaces.entrySet()) {
			StochasticLithologySpace space = (StochasticLithologySpace) ((StochasticLithologySpace$StochasticLithologySpaceMemento) entry.getValue())
					.getOriginator();
			// Keys must be strings that CrossplotType.parse accepts, in the form that getKey wrote
			// in refresh.
			CrossplotType crossplotType = CrossplotType
					.parse((String) entry.getKey());
			space.applyProvider(crossplotType);
			lithoFluid.putPrior(crossplotType, space);
		}
		return lithoFluid;
	}

}
