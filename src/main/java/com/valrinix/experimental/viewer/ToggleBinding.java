/*
 * Extends ModelToggleButton with two change listeners on the owning PolygonEditorPanel, one on its
 * state's selection and one on its settings' samples. The super constructor runs first with the
 * component, item list, axis pair and components. Registration reads owner, so owner must be
 * assigned before the listeners are added.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.AxisPairModel;
import com.valrinix.util.ItemList2;

class ToggleBinding extends ModelToggleButton {

	ToggleBinding(
			PolygonEditorPanel polygoneditorpanel,
			Component component,
			ItemList2 selectedModel,
			AxisPairModel axispairmodel,
			JComponent components[],
			JToggleButton jtogglebutton) {
		super(component, selectedModel, axispairmodel,
				components);

		sampleListener = new ResetFlagListener(this);
		toggleListener = new SelectionChangeListener4(this);
		owner = polygoneditorpanel;
		toggleButton2 = jtogglebutton;
		// Both listeners were handed this binding, so once they fire they can reach owner and
		// toggleButton2 through it.
		PolygonEditorPanel.stateOf(owner).selection.addChangeListener(toggleListener);
		PolygonEditorPanel.settingsOf(owner).samples
			.addChangeListener(sampleListener);
	}

	final ChangeListener sampleListener;
	final ChangeListener toggleListener;
	final PolygonEditorPanel owner;
	final JToggleButton toggleButton2;
}
