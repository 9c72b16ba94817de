package com.valrinix.proto.rock;

import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

/**
 * Reads the rock prototypes of a chosen file into the open document's prototype
 * list (the File menu's import; the tree's import action offers a choice of them).
 */
class SaveDocumentTask implements ResourceReader {
	final RockApplication application;

	SaveDocumentTask(RockApplication application) {
		this.application = application;
	}

	@Override
	public void read(String uri, Reader reader) throws Exception {
		// The loaded wells are appended to the document's prototype list, which contexts must hold
		// as an ExtendedList. The uri is not used, and loading exceptions reach the caller.
		RockModel data = RockApplication.getModel(application).getData();
		((ExtendedList) data.contexts.getValue()).addAll(new WellLoader().loadWells(reader, data));
	}
}
