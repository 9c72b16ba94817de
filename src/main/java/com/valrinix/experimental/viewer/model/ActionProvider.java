/*
 * Supplies the edit and undo actions of the horizon held by the session layer model's label
 * source, so menus built from this source offer them. When no horizon is held, getItems returns
 * null instead of a list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

class ActionProvider extends ActionSource
{

	@Override
	public List getItems()
	{
		Horizon horizon = (Horizon)((ViewerLayerModel)context.layerModel.getValue()).labelSource
				.getValue();
		if (horizon == null)
			return null;
		return Arrays.asList(new Action[] {
				horizon.createEditAction(context), horizon.getUndoAction() });
	}

	ActionProvider(SeismicViewerModel viewerModel, ViewerModel viewerModel2)
	{
		super(viewerModel2);
		this.context = viewerModel;
	}

	final SeismicViewerModel context;
}
