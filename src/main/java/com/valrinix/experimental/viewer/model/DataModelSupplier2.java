/*
 * An action whose compute step wraps the owner viewer model's current well model value, cast to
 * SeismicWellModel, in a new CachedModel on every computation.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class DataModelSupplier2 extends ActionBase
{

	DataModelSupplier2(SeismicViewerModel seismicviewermodel)
	{
		super();
		owner = seismicviewermodel;
	}

	protected CachedModel createModel()
	{
		return new CachedModel((SeismicWellModel)owner.wellModel.getValue());
	}

	@Override
	protected Object compute()
	{
		return createModel();
	}

	final SeismicViewerModel owner;
}
