/*
 * Chained binding over an observable that holds a ViewerItem2: createChild casts the held item,
 * and getFlag returns that item's nameLabel as the value to follow. The Boolean goes unchanged to
 * the ChainedBinding constructor.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ChainedBinding;

class FlagMapper extends ChainedBinding
{

	protected ValueWrapper getFlag(ViewerItem2 vieweritem2)
	{
		return vieweritem2.nameLabel;
	}

	@Override
	protected ValueWrapper createChild(Object obj)
	{
		return getFlag((ViewerItem2)obj);
	}

	FlagMapper(BaseViewerModel baseviewermodel, ObservableValue value, Boolean boolean1)
	{
		super(value, boolean1);
		owner = baseviewermodel;
	}

	final BaseViewerModel owner;
}
