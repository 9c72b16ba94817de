package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link Vv2piHandler}.
 * 
 * @see Vv2piHandler
 */
public class HelperProcesses2$VV2PBMemento extends Memento {
	@Override
	public Vv2piHandler buildOriginator() {
		return new Vv2piHandler();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$VV2PBMemento(
			final Vv2piHandler originator) throws SerialisationException {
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
