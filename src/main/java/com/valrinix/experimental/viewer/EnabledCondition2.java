/*
 * Computes, as a thunk over the given change sources, whether the owner's horizon is enabled and
 * is also the very object held in the viewer layer model's labelText value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;

class EnabledCondition2 extends com.valrinix.util.Thunk
{
	EnabledCondition2(final HorizonInteraction owner, final com.valrinix.util.ChangeSource[] changeSources)
	{
		super(changeSources);
		this.owner = owner;
	}

	protected Boolean isEnabled()
	{
		// The comparison is by reference, and the && skips reading labelText when the horizon is
		// disabled.
		return (Boolean) owner.horizon.enabledProperty().getValue() && owner.horizon ==
				((ViewerLayerModel) ((ViewerSettings) HorizonInteraction.getModel(owner)).getLayerModel()).labelText.getValue();
	}

	@Override
	protected Object compute()
	{
		return isEnabled();
	}

	final HorizonInteraction owner;
}
