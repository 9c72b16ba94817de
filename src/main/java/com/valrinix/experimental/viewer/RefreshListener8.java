/*
 * On a change, recomputes the owner model's target from the displayed bounds, the selected source
 * unit and the model's selection, then sets it with notification.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.IntBounds3D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener8 implements ChangeListener {
	RefreshListener8(final VolumeSettingsPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(final ChangeEvent event) {
		// guards against re-entry while the target is being updated
		if (VolumeSettingsPanel.isUpdating(this.owner)) {
			return;
		}
		// The flag is raised before setValueNotify, because notifying may lead back here through
		// other listeners. The check above then returns instead of recursing.
		VolumeSettingsPanel.setUpdating(this.owner, true);
		VolumeSettingsPanel.getModel(this.owner).target
				.setValueNotify(this.owner.convertModel((IntBounds3D) VolumeSettingsPanel.getDisplayProperty(this.owner).getValue(),
				(SeismicUnit) VolumeSettingsPanel.getSourceProperty(this.owner).getValue(),
				VolumeSettingsPanel.getModel(this.owner).getSelection()));
		// This line is reached only if convertModel and setValueNotify complete without throwing.
		VolumeSettingsPanel.setUpdating(this.owner, false);
	}

	final VolumeSettingsPanel owner;
}
