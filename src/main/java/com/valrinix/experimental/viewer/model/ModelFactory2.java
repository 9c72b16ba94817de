/*
 * Lazy value whose create builds a ViewerDisplayModel from the viewer model and that model's
 * labelConfig, at the point LazyValue asks for it.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.LazyValue;

class ModelFactory2 extends LazyValue
{

	protected ViewerDisplayModel createModel()
	{
		return new ViewerDisplayModel(context, context.labelConfig);
	}

	@Override
	protected Object create()
	{
		return createModel();
	}

	ModelFactory2(ViewerModel viewerModel)
	{
		context = viewerModel;
	}

	final ViewerModel context;
}
