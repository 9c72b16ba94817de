/*
 * Listener that, when the file chooser panel reports a file was set, pushes the panel's selected
 * file into the observable value through setValueNotify.
 */
package com.valrinix.util;

import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;

final class FileSetBinding implements FileSetListener2 {
	final ObservableValue source;
	final FileChooserPanel source2;

	FileSetBinding(ObservableValue source, FileChooserPanel source2) {
		this.source = source;
		this.source2 = source2;
	}

	public void fileSet(String command) {
		source.setValueNotify(source2.getSelectedFile());
	}
}
