/*
 * Runnable that takes the current line source out of its holder, closes that source's header and
 * then deletes the given file or directory tree.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.dugio.LineSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;

import java.io.File;

class FileDeleteTask implements Runnable {

	FileDeleteTask(final DisplaySettingsPanel selector,
			final ValueWrapper lifecycle, final File f) {
		this.selector = selector;
		this.lifecycle = lifecycle;
		this.f = f;
	}

	@Override
	public void run() {
		// The holder must hold a non-null LineSource here, and the cast on the next line assumes
		// it is also an ObservableValue.
		final LineSource lineSource = (LineSource) lifecycle.getValue();
		((ObservableValue) lifecycle).setValueNotify(null);
		lineSource.getHeader().close();
		// Deletion runs only after the header is closed.
		FileUtil.deleteRecursively(f);
	}

	final DisplaySettingsPanel selector;
	final ValueWrapper lifecycle;
	final File f;
}
