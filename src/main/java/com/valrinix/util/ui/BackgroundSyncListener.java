/*
 * Keeps a ColorSlider's background in step with its model: each change event reads the model's
 * default setting as a Color and applies it.
 */
package com.valrinix.util.ui;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackgroundSyncListener implements ChangeListener {
	final ColorSlider panel;

	BackgroundSyncListener(ColorSlider panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		Color color = (Color) panel.model.getDefaultSetting().getValue();
		panel.setBackground(color);
	}

}
