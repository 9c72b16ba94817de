/*
 * Text field that serves as its own DataEntryPanelSource: the panel is the field itself and the
 * title is its text. Writing and loading are handed to a new ZoneSectionWriter or FileLoader built
 * around this field.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;

import java.awt.Component;

import javax.swing.JTextField;

public class CurveTextField extends JTextField implements DataEntryPanelSource {

	@Override
	public Component getPanel() {
		return this;
	}

	@Override
	public String getTitle() {
		return this.getText();
	}

	@Override
	public void setTitle(String title) {
		this.setText(title);
	}

	@Override
	public void runDataTask(AbstractWriter target, String name) {
		new ZoneSectionWriter(this,
				target).writeSection(name);
	}

	@Override
	public void runViewTask(GraphSettingsStore source,
			String title) {
		new FileLoader(this,
				source).loadFile(title);
	}

}
