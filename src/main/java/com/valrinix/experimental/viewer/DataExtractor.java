/*
 * Adapts InteractionHandler2 to an fj function: f casts its argument and returns that handler's
 * left property, cast to ValueWrapper.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class DataExtractor implements F
{
	DataExtractor(final ViewerInteraction owner)
	{
		this.owner = owner;
	}

	public com.valrinix.util.ValueWrapper extract(final InteractionHandler2 eventHandler)
	{
		return (com.valrinix.util.ValueWrapper) eventHandler.getLeftProperty();
	}

	@Override
	public Object f(final Object a)
	{
		return extract((InteractionHandler2)a);
	}

	final ViewerInteraction owner;
}
