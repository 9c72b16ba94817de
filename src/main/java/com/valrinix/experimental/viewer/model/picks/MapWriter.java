/*
 * Saves a map through its owning product, then announces a file through an observable store, so
 * listeners hear of the save only after saveMap returns.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ObservableValue;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class MapWriter implements ProductFileWriter {
	final Map map;
	final ObservableValue store;
	final File file;
	final GatherSampleProduct owner;

	MapWriter(GatherSampleProduct owner, Map map, ObservableValue store, File file) {
		this.owner = owner;
		this.map = map;
		this.store = store;
		this.file = file;
	}

	@Override
	public void write(File f) throws IOException {
		// A null map writes nothing and sends no notification.
		if (map == null) return;
		owner.saveMap(map, f);
		// The value sent is the file given at construction, not the f just written to.
		store.setValueNotify(file);
	}
}
