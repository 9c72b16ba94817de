/*
 * Holds a LithofluidPriorEntry's name, value and flag. refresh reads them through the class's
 * static accessors, and buildOriginator passes them back to its three-argument constructor.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class LithofluidPriorEntry$LithofluidPriorEntryMemento extends Memento {
	private String name;
	private double probability;
	private boolean autoNormalising;

	public LithofluidPriorEntry$LithofluidPriorEntryMemento(
			LithofluidPriorEntry entry) throws SerialisationException {
		super(entry);
	}

	protected LithofluidPriorEntry buildOriginator() {
		return new LithofluidPriorEntry(name, probability, autoNormalising);
	}

	public void refresh() throws SerialisationException {
		LithofluidPriorEntry originator = (LithofluidPriorEntry) getOriginator();
		name = LithofluidPriorEntry.getName(originator);
		probability = LithofluidPriorEntry.getValue(originator);
		// isFlag supplies autoNormalising, which becomes the constructor's third argument.
		autoNormalising = LithofluidPriorEntry.isFlag(originator);
	}

}
