/*
 * Copies the palette panel's editing state into the owning volume settings model: on any property
 * change, whatever property fired, it reads isEditing from the panel and stores it in
 * paletteEditing.
 */
package com.valrinix.experimental.viewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.valrinix.util.ui.PalettePanel;

class PropertyRefreshListener3 implements PropertyChangeListener {

	final PalettePanel source;

	final VolumeSettingsPanel2 owner;

	PropertyRefreshListener3(final VolumeSettingsPanel2 _outer, final PalettePanel _pPanel) {
		owner = _outer;
		source = _pPanel;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		VolumeSettingsPanel2.getModel(owner).paletteEditing.setValue(Boolean.valueOf(source.isEditing()));
	}

}
