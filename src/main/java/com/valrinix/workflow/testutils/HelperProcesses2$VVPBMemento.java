package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link VvpiHandler}.
 * 
 * @see VvpiHandler
 */
public class HelperProcesses2$VVPBMemento extends Memento {
	@Override
	public VvpiHandler buildOriginator() {
		return new VvpiHandler();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$VVPBMemento(
			final VvpiHandler originator) throws SerialisationException {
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
