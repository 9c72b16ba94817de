/*
 * Collection listener that refreshes the main, side and overlay views of its viewer model on every
 * list change, whatever the old and new lists hold.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.CollectionListener;

import java.util.List;

class ComponentRefresher extends CollectionListener
{

	@Override
	public void listChanged(List paramList1, List paramList2)
	{
		ViewerModel.getMainView(context).refresh();
		ViewerModel.getSideView(context).refresh();

		ViewerModel.getOverlayView(context).refresh();
	}

	ComponentRefresher(ViewerModel paramViewerModel)
	{
		this.context = paramViewerModel;
	}

	final ViewerModel context;
}
