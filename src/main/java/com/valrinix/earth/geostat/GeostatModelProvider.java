package com.valrinix.earth.geostat;

import com.valrinix.util.serialisation.MementoProvider;

import javax.swing.JPanel;

public interface GeostatModelProvider extends MementoProvider {

	/**
	 * Get the panel of this provider.
	 */
	JPanel getPanel();

	public GeostatModel getModel();
}
