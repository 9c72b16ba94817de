package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link UpiHandler}.
 * 
 * @see UpiHandler
 */
public class HelperProcesses2$UPBMemento extends Memento {
	@Override
	public UpiHandler buildOriginator() {
		return new UpiHandler();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$UPBMemento(final UpiHandler originator)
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
