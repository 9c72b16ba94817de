/*
 * Contract for a data-entry component that exposes its Swing panel and an editable title, and runs
 * keyed tasks against a writer or a graph settings store.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;

import java.awt.Component;

interface DataEntryPanelSource {
	public Component getPanel();

	public String getTitle();

	public void setTitle(String s);

	public void runDataTask(AbstractWriter writer, String key);

	public void runViewTask(GraphSettingsStore settings, String key);
}
