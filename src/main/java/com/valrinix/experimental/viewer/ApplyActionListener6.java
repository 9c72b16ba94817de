/*
 * Button listener that takes the Horizon held in the panel's settings value, enables it, binds it
 * to the model's selected item and adds it to the panel's sample source. It then sets the settings
 * value to null with notification, so the form starts empty for the next horizon.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

class ApplyActionListener6 implements ActionListener {

	ApplyActionListener6(HorizonFormPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Horizon value = (Horizon) HorizonFormPanel.getSettings(panel).getValue();
		value.setEnabled(true);
		ModelUtils.bind(value, HorizonFormPanel
				.getModel(panel).getSelectedItem());
		HorizonFormPanel.getSampleSource(panel).add(value);
		HorizonFormPanel.getSettings(panel).setValueNotify((Object) null);
	}

	final HorizonFormPanel panel;
}
