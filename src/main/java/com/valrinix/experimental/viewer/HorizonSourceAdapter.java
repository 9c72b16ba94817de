package com.valrinix.experimental.viewer;


import com.valrinix.util.DerivedProperty;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;

/**
 * Exposes the output of a horizon processor as a derived property.
 *
 * @see com.valrinix.util.DerivedProperty
 * @see HorizonProcessor
 */
final class HorizonSourceAdapter extends com.valrinix.util.DerivedProperty
{
	/**
	 * Creates a new instance over the given source property.
	 * 
	 * @param source
	 *     	the property that holds the HorizonProcessor
	 * @param initialValue
	 *     	the initial value passed to the derived property
	 */
	HorizonSourceAdapter(final com.valrinix.util.ValueWrapper source, final Integer initialValue)
	{
		super(source, initialValue);
	}
	
	/**
	 * Provides the output source of the supplied processor.
	 * 
	 * @param model
	 *     the horizon processor whose output is used
	 */
	protected com.valrinix.util.ValueWrapper extractSource(final HorizonProcessor model)
	{
		return model.getOutput();
	}

	@Override
	protected com.valrinix.util.ValueWrapper derive(final Object model)
	{
		return extractSource((HorizonProcessor)model);
	}
}
