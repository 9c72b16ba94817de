package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link RemoteTpiHandler}.
 * 
 * @see RemoteTpiHandler
 */
public class HelperProcesses2$TRemotePBMemento extends Memento {
	@Override
	public RemoteTpiHandler buildOriginator() {
		return new RemoteTpiHandler();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$TRemotePBMemento(
			final RemoteTpiHandler originator) throws SerialisationException {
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
