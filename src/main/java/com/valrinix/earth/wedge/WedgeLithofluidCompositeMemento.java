package com.valrinix.earth.wedge;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * 过渡楔组合容器的备忘录类.
 * 
 */
public class WedgeLithofluidCompositeMemento extends Memento {
	private WedgeInversionParametersMemento inversionParameters;

	/**
	 * Instantiates a new wedge model composite's memento.
	 * 
	 * @param originator the composite to memorize.
	 * @throws SerialisationException if thrown during serialisation
	 */
	public WedgeLithofluidCompositeMemento(WedgeLithofluidComposite originator)
			throws SerialisationException {
		super(originator);
	}

	/**
	 * Refresh.
	 * 
	 * @throws SerialisationException if thrown during serialisation
	 */
	@Override
	public void refresh() throws SerialisationException {
		inversionParameters = ((WedgeLithofluidComposite) getOriginator()).parameters.createMemento();
	}

	/**
	 * Build the originator. Builds and restores this memento as a
	 * {@link WedgeLithofluidComposite} instance.
	 * 
	 * @return the originator instance.
	 */
	@Override
	public WedgeLithofluidComposite buildOriginator() {
		final WedgeInversionParameters parameters = (WedgeInversionParameters) inversionParameters.getOriginator();
		return new WedgeLithofluidComposite(parameters);
	}

}
