/*
 * Memento for a SerialisableStringArray. refresh copies the originator's values into strings, and
 * buildOriginator makes a new array object from whatever refresh last stored.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class SimpleStringArrayMemento extends Memento {

	private String[] strings;
	
	public SimpleStringArrayMemento(SerialisableStringArray originator) throws SerialisationException {
		super(originator);
	}

	@Override
	protected SerialisableStringArray buildOriginator() {
		return new SerialisableStringArray(strings);
	}

	@Override
	public void refresh() throws SerialisationException {
		strings = ((SerialisableStringArray)getOriginator()).getValues();
	}

}
