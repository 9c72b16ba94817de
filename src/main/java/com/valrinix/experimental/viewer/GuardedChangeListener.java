/*
 * Pushes a converted copy of a VolumeSettingsPanel's bounds model into its display property when a
 * watched value changes. The owner's updating flag is set around the push, so if setValueNotify
 * triggers this listener again, the nested call does nothing instead of recursing.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.IntBounds3D;

class GuardedChangeListener implements ChangeListener {
   final VolumeSettingsPanel owner;

   GuardedChangeListener(VolumeSettingsPanel owner) {
      this.owner = owner;
   }

   /** Recomputes the display value unless an update is already in progress. */
   @Override
   public void stateChanged(ChangeEvent event) {
      if (!VolumeSettingsPanel.isUpdating(this.owner)) {
         VolumeSettingsPanel.setUpdating(this.owner, true);
         // The conversion takes the IntBounds3D held in the model's stateValue, the model's
         // seismic data and the SeismicUnit chosen in the source property.
         VolumeSettingsPanel.getDisplayProperty(this.owner).setValueNotify(this.owner.convertModel((IntBounds3D) VolumeSettingsPanel.getModel(this.owner).stateValue.getValue(), VolumeSettingsPanel.getModel(this.owner).getSeismic(), (SeismicUnit) VolumeSettingsPanel.getSourceProperty(this.owner).getValue()));
         VolumeSettingsPanel.setUpdating(this.owner, false);
      }
   }
}
