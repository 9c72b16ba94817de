/*
 * A wrapper mapping that casts each element to ViewerModel5 and maps it to the display source that
 * the element creates. An element of any other type makes the cast throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class NodeSourceAdapter extends WrapperMapping
{

	NodeSourceAdapter(SeismicViewerModel seismicviewermodel)
	{
		super();
		model = seismicviewermodel;
	}

	protected ValueWrapper toSource(ViewerModel5 nodemodel)
	{
		return nodemodel.createDisplaySource();
	}

	@Override
	protected ValueWrapper wrap(Object obj)
	{
		return toSource((ViewerModel5)obj);
	}

	final SeismicViewerModel model;
}
