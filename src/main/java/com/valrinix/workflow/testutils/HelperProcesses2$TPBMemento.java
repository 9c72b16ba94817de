package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link TimedProvider}.
 * 
 * @see TimedProvider
 */
public class HelperProcesses2$TPBMemento extends Memento {
	@Override
	public TimedProvider buildOriginator() {
		return new TimedProvider();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$TPBMemento(final TimedProvider originator)
			throws SerialisationException {
		super(originator);
	}

	/**
	 * Refreshes the contents of this instance.
	 * 
	 * @see Memento#refresh()
	 */
	@Override
	public void refresh() throws SerialisationException {
	}
}
