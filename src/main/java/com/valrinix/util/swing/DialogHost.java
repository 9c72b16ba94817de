package com.valrinix.util.swing;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class DialogHost {
	private static WebListener current = null;
	private static String message = decodeString(decodeChars(""));

	public static void setCurrent(final WebListener listener) {
		if (current != null) {
			throw new RuntimeException(message);
		}
		current = listener;
	}

	public static WebListener getCurrent() {
		return current;
	}

	public static void showDialog(final String serviceName,
	        final int threadCount, final ProgressTask task) {
		final WebListener taskListener =
		        current == null ? createDialog() : current;
		showDialog(serviceName, threadCount, task, taskListener);
	}

	public static void showDialog(final String serviceName,
	        final ProgressTask task, final WebListener taskListener) {
		showDialog(serviceName, 4, task, taskListener);
	}

	public static void showDialog(final String serviceName,
	        final int threadCount, final ProgressTask task,
	        final WebListener taskListener) {
		final ProgressDialogPanel panel =
		        new ProgressDialogPanel(serviceName, task, taskListener);
		panel.start(threadCount);
	}

	private static WebListener createDialog() {
		final JDialog dialog = new JDialog((Frame) null, false);
		dialog.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		return new DialogProgressListener(dialog);
	}

	private static char[] decodeChars(final String s) {
		final char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 'a';
		}
		return ca;
	}

	private static String decodeString(final char[] ca) {
		final int xorBase = 5;
		char[] newCa = ca;
		for (int i = 0, cl = ca.length; cl > i; ++i) {
			final char c = newCa[i];
			char xor;
			switch (i % xorBase) {
				case 1:
					xor = '\u000b';
					break;
				case 0:
					xor = 'F';
					break;
				case 2:
					xor = 'w';
					break;
				case 3:
					xor = 'X';
					break;
				default:
					xor = 'a';
			}
			newCa[i] = (char) (c ^ xor);
		}
		return new String(newCa).intern();
	}
}
