/*
 * Implements a Swing action that toggles the distance measurement's edit setting, notifying
 * listeners. If editing is enabled it sets the setting to false; otherwise it sets it to true.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionCommand extends AbstractAction {

	ActionCommand(final DistanceMeasureView view, final String name) {
		super(name);
		this.view = view;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		if (DistanceMeasureView.getMeasurement(view).isEditEnabled()) {
			DistanceMeasureView.getMeasurement(view).editSetting.getValueProperty().setValueNotify(Boolean.FALSE);
			if (CurveSet.debugFlag == 0)
				return;
		}
		DistanceMeasureView.getMeasurement(view).editSetting.getValueProperty().setValueNotify(Boolean.TRUE);
	}

	final DistanceMeasureView view;
}
