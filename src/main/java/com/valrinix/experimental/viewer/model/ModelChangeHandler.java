/*
 * Keeps the host viewer's currentSurvey in step with volume changes. A new value is always made
 * the selected volume, and it replaces currentSurvey only when currentSurvey already holds one. A
 * list update with nothing removed resets currentSurvey to null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.NullValueListener;

import java.util.List;

class ModelChangeHandler extends NullValueListener {

	final SeismicViewerModel host;

	ModelChangeHandler(SeismicViewerModel host) {
		super();
		this.host = host;
	}

	@Override
	@SuppressWarnings({"RawUseOfParameterizedType"})
	public void updateLists(List added, List removed) {
		if (removed.isEmpty()) {
			host.currentSurvey.setValueNotify(null);
		}
	}

	@SuppressWarnings({"RawUseOfParameterizedType"})
	public void applySelection(VolumeModel model) {
		host.setSelectedVolume(model);
		// Setting currentSurvey only when it is already present means a cleared survey stays
		// cleared when a volume is selected.
		if (host.currentSurvey.isPresent()) {
			host.currentSurvey.setValueNotify(model);
		}
	}

	public void clearSelection(VolumeModel model) {
	}

	@Override
	public void removeValue(Object o) {
		clearSelection((VolumeModel) o);
	}

	@Override
	public void updateValue(Object o) {
		applySelection((VolumeModel) o);
	}
}
