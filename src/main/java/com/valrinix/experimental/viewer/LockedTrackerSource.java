package com.valrinix.experimental.viewer;

/**
 * Chained binding that, for each ViewerModel parent value, follows that model's locked observable.
 * The wrapper and initial state go straight to ChainedBinding.
 */
final class LockedTrackerSource extends com.valrinix.util.ChainedBinding
{
	LockedTrackerSource(com.valrinix.util.ValueWrapper vw, Boolean state)
	{
		super(vw, state);
	}

	protected com.valrinix.util.ObservableValue selectTracker(com.valrinix.experimental.viewer.model.ViewerModel model)
	{
		return model.locked;
	}	
	
	@Override
	protected com.valrinix.util.ObservableValue createChild(Object parent)
	{
		return selectTracker((com.valrinix.experimental.viewer.model.ViewerModel)parent);
	}
}
