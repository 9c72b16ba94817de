/*
 * Pairs a horizon attribute with its own observable Boolean state, which starts false. The static
 * accessors read either part from a given holder.
 */
package com.valrinix.experimental.viewer;

class SelectionHolder
{
	
	SelectionHolder(final com.valrinix.experimental.viewer.model.horizon.HorizonAttribute model)
	{
		this.model = model;
	}

	private final com.valrinix.experimental.viewer.model.horizon.HorizonAttribute model;

	private final com.valrinix.util.ObservableValue state = new com.valrinix.util.ObservableValue(null, Boolean.valueOf(false));

	static com.valrinix.experimental.viewer.model.horizon.HorizonAttribute getModel(SelectionHolder holder)
	{
		return holder.model;
	}

	static com.valrinix.util.ObservableValue getState(SelectionHolder holder)
	{
		return holder.state;
	}

}
