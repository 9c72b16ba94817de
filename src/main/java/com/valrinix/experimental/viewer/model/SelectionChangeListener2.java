/*
 * Updates four views from the selected line. With no selection, each view is cleared. Otherwise
 * they show the line's CMP curve as a layer and as a view, its shot curve, and the layer for the
 * curve type held by gatherKeySource.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.CurveType;
import com.valrinix.experimental.SeismicLine;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeListener2
	implements ChangeListener
{

	SelectionChangeListener2(SeismicViewerModel seismicviewermodel)
	{
		owner = seismicviewermodel;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		if (owner.selectedLine.getValue() == null)
		{
			owner.primaryView.clearLayer();
			owner.secondaryView.clear();
			owner.tertiaryView.clear();
			owner.quaternaryView.clear();
			if (!NamedModelItem.debugFlag)
				return;
		}
		owner.primaryView.show(owner.layerFor(((SeismicLine) owner.selectedLine.getValue()).cmpCurve));
		owner.secondaryView.show(owner.viewFor(((SeismicLine) owner.selectedLine.getValue()).cmpCurve));
		owner.tertiaryView.show(owner.viewFor(((SeismicLine) owner.selectedLine.getValue()).shotCurve));
		// The fourth view's layer is picked by whatever CurveType gatherKeySource holds at the
		// moment the selected line changes.
		owner.quaternaryView.show(owner.viewFor(((SeismicLine) owner.selectedLine.getValue()).getLayer((CurveType) owner.gatherKeySource.getValue())));
	}

	final SeismicViewerModel owner;
}
