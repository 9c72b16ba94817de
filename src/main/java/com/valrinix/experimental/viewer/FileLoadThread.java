/*
 * Background thread that passes each file in turn to HorizonPanel.loadFileIn for the given panel.
 */
package com.valrinix.experimental.viewer;

import java.io.File;

class FileLoadThread extends Thread {

	FileLoadThread(HorizonPanel vHorizonPanel, String name, File files[]) {

		super(name);
		this.vHorizonPanel = vHorizonPanel;
		this.files = files;
	}

	@Override
	public void run() {
		// The flag is read once before the loop. When it is non-zero, loading stops after the
		// first file.
		int key = ViewerFlags.key;

		for (int i = 0, j = files.length; i < j; i++) {
			File file = files[i];
			HorizonPanel.loadFileIn(vHorizonPanel, file);

			if (key != 0)
				break;
		}
	}

	final HorizonPanel vHorizonPanel;
	final File files[];
}
