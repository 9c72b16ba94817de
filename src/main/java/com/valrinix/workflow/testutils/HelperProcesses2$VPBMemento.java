package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link VpiHandler}.
 * 
 * @see VpiHandler
 */
public class HelperProcesses2$VPBMemento extends Memento {
	@Override
	public VpiHandler buildOriginator() {
		return new VpiHandler();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$VPBMemento(final VpiHandler originator)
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
