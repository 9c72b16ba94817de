/*
 * Function that maps a ViewerItem2 to the dataKey observable of its source's model. f casts the
 * argument, and getDataKey follows the item to getSource().model.dataKey.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import fj.F;

class ModelNameMapper
	implements F
{
	public ObservableValue getDataKey(ViewerItem2 paramViewerItem2)
	{
		return paramViewerItem2.getSource().model.dataKey;
	}

	ModelNameMapper(BaseViewerModel paramBaseViewerModel)
	{
		this.owner = paramBaseViewerModel;
	}

	@Override
	public Object f(Object paramObject)
	{
		return getDataKey((ViewerItem2)paramObject);
	}

	final BaseViewerModel owner;
}
