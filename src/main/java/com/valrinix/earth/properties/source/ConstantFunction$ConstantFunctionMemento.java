/*
 * Saves a ConstantFunction's value in refresh and rebuilds one by passing that value to the
 * ConstantFunction constructor.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ConstantFunction$ConstantFunctionMemento extends Memento {

	private double valueM;

	public ConstantFunction$ConstantFunctionMemento(ConstantFunction function) throws SerialisationException {
		super(function);
	}

	@Override
	public void refresh() throws SerialisationException {
		this.valueM = ConstantFunction.getValue((ConstantFunction) getOriginator());
	}

	@Override
	public ConstantFunction buildOriginator() {
		// valueM stays 0.0 until refresh has run.
		return new ConstantFunction(valueM);
	}

}
