/*
 * Stateless function that maps a ViewerModelFactory to the reference observable of its config; f
 * only casts the argument.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import fj.F;

final class RefExtractor
	implements F
{

	public ObservableValue extractRef(ViewerModelFactory factory)
	{
		return factory.config.reference;
	}

	@Override
	public Object f(Object obj)
	{
		return extractRef((ViewerModelFactory)obj);
	}

	RefExtractor()
	{}
}
