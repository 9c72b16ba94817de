/*
 * Turns an OriginatorFactory into a MementoFactory by asking for the originator and then its
 * memento. A null originator gives null, and a SerialisationException is rethrown unchecked.
 */
package com.valrinix.util.serialisation;

final class OriginatorMementoAdapter implements MementoFactory {

	final OriginatorFactory provider;

	OriginatorMementoAdapter(final OriginatorFactory provider) {
		this.provider = provider;
	}

	public Memento toMemento(final Object object) {
		final MementoProvider originator = provider.toOriginator(object);
		try {
			return originator == null ? null : originator.getMemento();
		} catch (final SerialisationException e) {
			throw new RuntimeException(e);
		}
	}
}
