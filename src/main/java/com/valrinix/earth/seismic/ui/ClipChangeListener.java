package com.valrinix.earth.seismic.ui;

public interface ClipChangeListener {
	/**
	 * Respond to a change in a clip value model.
	 */
	void onClipChanged();
}
