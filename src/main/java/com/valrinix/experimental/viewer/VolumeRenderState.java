package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * The settings a {@link VolumeRenderer} samples its product with: the largest number of traces
 * and samples drawn, the selected survey area (clipping) and the seismic unit of the display.
 */
class VolumeRenderState {

	/** Most traces (and samples per trace) of a drawn section; {@link com.valrinix.experimental.viewer.model.SliceView} uses 4096 too. */
	final ObservableValue sliceIndex = new ObservableValue(null, Integer.valueOf(4096));
	/** Most cells along either horizontal axis of a drawn volume. */
	final ObservableValue maxSizeHolder = new ObservableValue(null, Integer.valueOf(512));
	final ValueWrapper positionModel;
	final ValueWrapper seismicUnitHolder;

	VolumeRenderState(SceneViewer viewer) {
		// The viewer's own values, the same objects; a change there rebuilds the renderers that
		// listen to them.
		positionModel = viewer.groupValue;
		seismicUnitHolder = viewer.getModel2().displayMode;
	}
}
