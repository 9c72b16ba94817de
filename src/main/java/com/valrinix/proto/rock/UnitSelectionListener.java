/*
 * Applies a depth unit choice when the open documents change. With exactly one open track that has
 * a log, the unit system becomes DepthInFeet if the track's depth unit is the foot and Internal
 * otherwise. With zero or several documents open, or a track without a log, nothing changes.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.units.NonSI;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.proto.WellLogTrack;
import com.valrinix.util.collections.ExtendedList;

class UnitSelectionListener implements ChangeListener {
	final TreeModelBuilder owner;

	UnitSelectionListener(TreeModelBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		ExtendedList selection = (ExtendedList) TreeModelBuilder.dataOf(owner).openDocuments.getValue();
		if (selection.size() == 1) {
			WellLogTrack wlt = (WellLogTrack) selection.get(0);
			if (wlt.getData().getLog() != null) {
				TreeModelBuilder.modelOf(owner).unitSystem.setValue(wlt.getDepthUnit().equals(NonSI.FOOT) ? DisplaySettings.DepthInFeet
						: DisplaySettings.Internal);
			}
		}
	}
}
