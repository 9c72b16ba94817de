/*
 * Takes the memento of an originator, null-safe. It is exposed both as a Converter2 for map
 * transforms and as a MementoFactory for collection transforms.
 */
package com.valrinix.util.serialisation;

import com.valrinix.util.Converter2;

import org.apache.commons.beanutils.ConversionException;

public class OriginatorToMemento implements Converter2, MementoFactory {

	public Memento mementoOf(final MementoProvider originator) throws ConversionException {
		try {
			return originator == null ? null : originator.getMemento();
		} catch (SerialisationException e) {
			// Wrapped in the unchecked beanutils ConversionException, so callers going through
			// Converter2 or MementoFactory see an unchecked exception.
			throw new ConversionException(e);
		}
	}

	public final Memento toMemento(final MementoProvider originator) {
		return mementoOf(originator);
	}

    public Object convert(final Object in) throws ConversionException {
        return mementoOf((MementoProvider) in);
    }

    public Memento toMemento(final Object object) {
        return toMemento((MementoProvider) object);
    }
}
