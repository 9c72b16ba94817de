/*
 * On an action, starts a WorkerThread named from a constant decoded at class load. It does so only
 * if the application has a pending file and the last worker started here has finished.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStartListener implements ActionListener {

	final InsightApplication app;

	private static String threadName = decode(toChars(""));

	/**
	 * Holds the last thread started. It is not cleared when that thread ends; isAlive tells a
	 * finished worker from a running one, so a repeat click during a run is ignored.
	 */
	private Thread worker;

	ThreadStartListener(InsightApplication app) {
		this.app = app;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The pending file is checked first, so without one no thread starts even if the previous
		// worker has finished.
		if (InsightApplication.accessPendingFile(app) == null) {
			return;
		} else if (worker != null && worker.isAlive()) {
			return;
		}
		(worker = new WorkerThread(this, threadName)).start();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 89;
		}
		return chars;
	}

	// XOR-decodes an encoded string constant with a rotating key.
	private static String decode(char[] chars) {
		int len = chars.length, c = 0;
		char key = 0;
		for (; c < len; c++) {
			int mod = c % 5;
			switch (mod) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 51;
				break;
			case 4:
				key = 89;
				break;
			}
			chars[c] = (char) (chars[c] ^ key);
		}
		return new String(chars).intern();
	}

}
