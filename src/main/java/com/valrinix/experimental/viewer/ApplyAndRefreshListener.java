/*
 * Turns an action event into one of two picking-tool calls, chosen by the tool's apply setting:
 * when it is set, the tool applies the currently selected position; otherwise the tool only
 * refreshes.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;

class ApplyAndRefreshListener implements ActionListener {

	final SeismicViewerPresenter owner;

	ApplyAndRefreshListener(final SeismicViewerPresenter _outer) {
		owner = _outer;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The casts expect applySelected to hold a Boolean and selectedPosition a
		// SeismicPositionModel.
		if ((Boolean) SeismicViewerPresenter.getSeismicPickingTool(owner).settings.applySelected.getValue()) {
			SeismicViewerPresenter.getSeismicPickingTool(owner).applyPosition(
				(SeismicPositionModel) SeismicViewerPresenter.getSeismicPickingTool(owner).settings.selectedPosition.getValue());
			return;
		}
		SeismicViewerPresenter.getSeismicPickingTool(owner).refresh();
	}
}
