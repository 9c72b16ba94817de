package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;

/**
 * Chains to the value held by the current position model.
 * 	<p>
 * 	Falls back to a default observable value of 1 when no model is set.
 * 	</p>
 */
class SignalAdapter extends com.valrinix.util.ChainedBinding
{
	
	
	
	
	final DataFilterOwner owner;
	
	SignalAdapter(final DataFilterOwner owner, final com.valrinix.util.ValueWrapper cache)
	{
		super(cache);
		this.owner = owner;
	}
	
	/**
	 * Extracts the appropriate signal from a position model.
	 * 	<p>
	 * 	Provides the signal taken from the supplied model while tolerating a
	 * 	missing model by returning a default observable value.
	 * 	</p>
	 * 
	 * @param model
	 *     	the position model providing the signal
	 */
	protected com.valrinix.util.ObservableValue getSignal(final SeismicPositionModel model)
	{
		if (model == null)
		{
			return new com.valrinix.util.ObservableValue(null, Float.valueOf(1.0F));
		}
		else
		{
			return model.scaleValue;
		}
	}
	
	@Override
	protected com.valrinix.util.ObservableValue createChild(final Object value)
	{
		return getSignal((SeismicPositionModel)value);
	}
}
