/*
 * Button handler that registers a new textured viewer entry for the volume file. It takes the
 * depth model and palette from the settings panel's selected triple and the file from the volume
 * field. It sets the palette, nearest sampling and an index range, then adds the entry to the
 * curve registry. It returns quietly when the triple, depth model, palette or file is missing.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerTextured;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.fileio.FileDirectory;
import com.valrinix.util.ui.GradientPalette;

import fj.P3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ViewerExportListener implements ActionListener {
	final SettingsPanel2 panel;

	ViewerExportListener(SettingsPanel2 settingspanel2) {
		panel = settingspanel2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		P3 signalpair = (P3) SettingsPanel2.getModel(panel).signalProperty.getValue();
		if (signalpair == null) {
			return;
		}
		DepthModel depthmodel = (DepthModel) signalpair._1();
		if (depthmodel == null) {
			return;
		}
		// The range spans the depth count and shifts down by one when the model has an offset; for
		// example, 10 depths give -1 to 9 with an offset and 0 to 10 without one.
		int i = depthmodel.hasOffset() ? 1 : 0;
		Range2 range2f = new Range2(0 - i, depthmodel.getDepths().size() - i);
		// The third triple element is a Thunk that is evaluated here to obtain the palette.
		GradientPalette palette = (GradientPalette) ((Thunk) signalpair._3()).getValue();
		File file = SettingsPanel2.getVolumeField(panel).getFile();
		if (palette == null || file == null) {
			return;
		}
		ViewerCurveRegistry viewercurveregistry = SettingsPanel2.getSettingsModel(panel).getFieldsHolder();
		ViewerTextured viewertextured = new ViewerTextured(NamedRegistryItem.preset, FileDirectory.open(file.getAbsolutePath()));
		viewertextured.paletteProperty.setValueNotify(palette);
		viewertextured.samplingProperty.setValueNotify(InterpolationMethod.Nearest);
		viewertextured.rangeProperty.setRange(range2f);
		viewercurveregistry.register(viewertextured);
	}
}
