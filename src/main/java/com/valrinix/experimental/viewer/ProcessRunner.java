/*
 * Runs a volume export task and turns any failure into a message for the user. run calls runTask.
 * On any Throwable, run first passes it to ExceptionHandler.handleOrRethrow, then shows a message
 * made of errorPrefix and the user-facing text, then sets the progress status to RunStatus.OK.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.util.swing.ProgressTracker;

class ProcessRunner implements Runnable {

	ProcessRunner(VolumeExportPanel vVolumeExportPanel,
			ProgressTracker vProgressTracker) {

		this.vVolumeExportPanel = vVolumeExportPanel;
		task = vProgressTracker;
	}

	@Override
	public void run() {

		try {
			VolumeExportPanel.runTask(vVolumeExportPanel,
					task);
		} catch (Throwable e) {
			// If handleOrRethrow rethrows, the message and the status update below are skipped.
			com.valrinix.util.ExceptionHandler.handleOrRethrow(e);
			VolumeExportPanel.showMessage(vVolumeExportPanel,
					errorPrefix +
					com.valrinix.util.ui.ErrorDialogs.getUserMessage(e),
					true);

			// On this error path the status is set to OK, not to an error value.
			VolumeExportPanel.progressOf(vVolumeExportPanel)
					.getStatus()
					.setValue(RunStatus.OK);
		}
	}

	/**
	 * Only a one-character input is changed; inputs of any other length pass through.
	 */
	private static char[] xorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 103;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decodeString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 103;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	final VolumeExportPanel vVolumeExportPanel;
	final ProgressTracker task;
	/**
	 * Decoded once at class load and put in front of every error message.
	 */
	private static String errorPrefix = decodeString(xorChars(""));

}
