/*
 * Reads saved seismic viewer settings from a GraphSettingsStore section and pushes them into the
 * scene viewer's setting holders. applySettings opens the top section and then, in a fixed
 * sequence, fills colours, flags, values, camera, markers, cursor, tools, status, trace mode and
 * per-volume flags, with the helper methods opening nested sections. Every successful openSection
 * is paired with releaseGraph in a finally block, so a load that fails still closes the section it
 * opened. Keys come from the STRINGS table, which xorDecode builds when the class initializes.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.SceneViewer;
import com.valrinix.experimental.viewer.SettingsForm;
import com.valrinix.experimental.viewer.ViewerContext;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.GraphSettingsStore;

import java.util.List;
import java.util.Map;

import ogdl.IGraph;

public class ViewerSettingsApplier extends ProjectLoader2 {
	/**
	 * Key and section names used by every loader call below, decoded once when the class loads;
	 * the indices used here run from 0 to 36.
	 */
	private static String[] STRINGS = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

	public ViewerSettingsApplier(GraphSettingsStore settings) {
		super(settings);
	}

	public void applySettings(SeismicViewerModel model) {
		// Without this section there are no saved settings, and the viewer keeps its current
		// values.
		if (!openSection(STRINGS[18]))
			return;
		try {
			SceneViewer viewer = (SceneViewer) model.sceneViewerHolder.get();
			loadColor(STRINGS[8], viewer.backgroundColor);
			putValue(STRINGS[16], viewer.angle);
			applyRange(viewer);
			putScalar(STRINGS[15], viewer.lineWidth);
			loadBoolean(STRINGS[27], viewer.showAxes);
			loadBoolean(STRINGS[5], viewer.showScale);
			loadBoolean(STRINGS[7], viewer.showMarkers);
			loadColor(STRINGS[24], viewer.greenColor);
			loadColor(STRINGS[22], viewer.darkColor);
			loadColor(STRINGS[19], viewer.yellowColor);
			putValue(STRINGS[26], viewer.pointSize);
			loadBoolean(STRINGS[25], viewer.pickEnabled);
			putValue(STRINGS[21], viewer.lineCount);
			loadColor(STRINGS[23], viewer.cursorStyle);
			loadBoolean(STRINGS[6], viewer.selectable);
			putValue(STRINGS[14], viewer.tickCount);
			applyMarkers(viewer.markerSettings);
			loadBoolean(STRINGS[11], viewer.gridSettings);
			loadBoolean(STRINGS[20], viewer.axisSettings);
			applyCursor(viewer.cursorSettings);
			loadBoolean(STRINGS[17], viewer.fontSettings);
			loadBoolean(STRINGS[9], viewer.labelSettings);
			applyColors(viewer.colorSettings);
			loadBoolean(STRINGS[13], viewer.scaleSettings);
			applyTools(viewer.toolSettings);
			applyStatus(viewer.statusSettings);
			applyTrace(model, viewer.displayModeFlag);
			applyGraphs(model, viewer, (Map) viewer.mapping.get());
			loadColor(STRINGS[12], viewer.layoutSetting);
			putValue(STRINGS[10], viewer.extentSetting);
		} finally {
			releaseGraph();
		}
	}

	private void applyRange(SceneViewer viewer) {
		// Without an eye position the camera is left untouched. Eye, and target when present, must
		// each hold at least three values.
		float[] eye = getFloatArray(STRINGS[30], (float[]) null);
		if (eye == null)
			return;
		double azimuth = getDouble(STRINGS[32], Double.NaN);
		float[] target = getFloatArray(STRINGS[31], (float[]) null);
		// With a target, the camera aims at it using the azimuth; otherwise it is oriented from
		// azimuth, elevation and distance. Missing angles or distance reach the viewer as NaN.
		if (target != null) {
			viewer.setCameraWithTarget(eye[0], eye[1], eye[2], target[0], target[1], target[2], azimuth);
			if (loopGuard == 0)
				return;
		}
		double elevation = getDouble(STRINGS[29], Double.NaN);
		double distance = getDouble(STRINGS[28], Double.NaN);
		viewer.setCameraOrientation(eye[0], eye[1], eye[2], azimuth, elevation, distance);
	}

	private void applyGraphs(SeismicViewerModel model, SceneViewer viewer, Map mapping) {
		int guard = loopGuard;
		if (!openSection(STRINGS[1]))
			return;
		try {
			// Each child node is named after a volume layer id and holds that volume's flags.
			List nodes = (List) getChildNodes();
			int i = 0;
			do {
				// The exit test sits at the top of the loop body, so an empty child list ends the
				// loop at once.
				if (i >= nodes.size())
					break;
				IGraph node = (IGraph) nodes.get(i);
				String id = node.getName();
				VolumeModel volume = (VolumeModel) model.getLayerMap().findItem(id, ViewerItem.DEFAULT_KIND);
				// Unknown ids are reported on standard output and skipped.
				if (volume == null) {
					System.out.println(STRINGS[4] + id + STRINGS[3]);
					++i;
					if (guard == 0)
						continue;
				}
				ViewerContext forms = viewer.getViewerContext(volume);
				// A subsection named after the id holds the volume's two flags; if it is absent,
				// the volume keeps its current flags.
				if (openSection(id)) {
					try {
						loadBoolean(STRINGS[0], forms.visibleFlag);
						loadBoolean(STRINGS[2], forms.enabledFlag);
					} finally {
						releaseGraph();
					}
				}
				++i;
			} while (guard == 0);
		} finally {
			releaseGraph();
		}
	}

	private void applyTrace(SeismicViewerModel model, SettingsForm forms) {
		if (!openSection(STRINGS[34]))
			return;
		try {
			loadBoolean(STRINGS[36], forms.enabledFlag);
			loadBoolean(STRINGS[33], forms.visibleFlag);
			String name = getStringValue(STRINGS[35]);
			// The saved name is resolved against the model's items, and the lookup result is
			// stored in nameSetting.
			forms.nameSetting.setValue(model.getItems().find(name, ViewerItem.DEFAULT_KIND));
		} finally {
			releaseGraph();
		}
	}

	// String constants are stored XOR-encoded and decoded during class initialization.
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		// Only a one-character string has its character XORed with 6 before the shared pass.
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 6);
		return chars;
	}

	private static String xorDecode(char[] chars) {
		char[] result = chars;
		int length = result.length;
		// Each character is XORed in place with a key chosen by its index modulo 5, so index 7
		// uses 111; the result is interned.
		for (int i = 0; i < length; ++i)
			result[i] ^= switch (i % 5) {
				case 0 -> 123;
				case 1 -> 106;
				case 2 -> 111;
				case 3 -> 77;
				default -> 6;
			};

		return new String(result).intern();
	}
}
