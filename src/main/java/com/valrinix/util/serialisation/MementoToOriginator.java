/*
 * Converts a memento back to its originator and returns null for a null memento. The step is
 * offered both as a Converter2 for map transforms and as an OriginatorFactory.
 */
package com.valrinix.util.serialisation;

import com.valrinix.util.Converter2;

import org.apache.commons.beanutils.ConversionException;

public class MementoToOriginator implements Converter2, OriginatorFactory {

	public MementoProvider originatorOf(final Memento memento) throws ConversionException {
		return memento == null ? null : memento.getOriginator();
	}

	public final MementoProvider toOriginator(final Memento memento) {
		return originatorOf(memento);
	}

	public Object convert(final Object in) throws ConversionException {
		// Casts the argument, so a non-Memento input fails with ClassCastException.
		return originatorOf((Memento) in);
	}

    public MementoProvider toOriginator(final Object object) {
        return toOriginator((Memento) object);
    }
}
