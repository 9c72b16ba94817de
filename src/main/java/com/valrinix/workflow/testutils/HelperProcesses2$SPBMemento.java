package com.valrinix.workflow.testutils;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for a {@link SimpleProvider}.
 * 
 * @see SimpleProvider
 */
public class HelperProcesses2$SPBMemento extends Memento {
	@Override
	public SimpleProvider buildOriginator() {
		return new SimpleProvider();
	}

	/**
	 * @param originator
	 *            to build a memento of.
	 * @throws SerialisationException
	 *             by the constructor.
	 */
	public HelperProcesses2$SPBMemento(final SimpleProvider originator)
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
