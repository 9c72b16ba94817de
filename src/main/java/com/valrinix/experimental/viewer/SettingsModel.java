/*
 * Panel that keeps a set of scale properties and listens to a result value through a change
 * listener built with this panel.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

final class SettingsModel extends JPanel {

	SettingsModel(final Property minimum, final Property maximum, final Property step,
			final Property offset, final Property enabled, final ValueWrapper result) {

		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.offset = offset;
		// The constructor's enabled argument is stored under the name gain.
		this.gain = enabled;
		this.model = result;
		// Field initialisers run before the constructor body, so changeListener already exists
		// when it is registered here; nothing in this class removes it.
		model.addChangeListener(changeListener);
	}

	private final ChangeListener changeListener = new HorizonSelectionListener(
			this);
	final Property minimum;
	final Property maximum;
	final Property step;
	final Property offset;
	final Property gain;
	final ValueWrapper model;
}
