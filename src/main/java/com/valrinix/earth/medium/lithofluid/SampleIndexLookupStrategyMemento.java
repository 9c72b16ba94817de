/*
 * Shared base type for lookup-strategy mementos, so one field can hold any subclass, such as the
 * array form or the stepped form.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public abstract class SampleIndexLookupStrategyMemento extends Memento {

	public SampleIndexLookupStrategyMemento(
			SampleIndexLookupStrategy originator) throws SerialisationException {
		super(originator);
	}
}
