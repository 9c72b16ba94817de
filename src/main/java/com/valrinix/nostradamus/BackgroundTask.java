/*
 * Runs a Callable off the calling thread for a NostradamusWorkflowController, then reports the
 * outcome through the controller's owner window. After the call, the request's task is recorded as
 * the pending result before the return value is checked, so it is set even when the callable
 * returned an exception. Messages collected by the request are shown in a dialog, and then a
 * preview of the request's file replaces the window content. An interrupt only posts a status
 * message, while any other failure shows an error dialog and clears the status.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.util.concurrent.Callable;

class BackgroundTask implements Runnable {

	final NostradamusWorkflowController owner;
	/**
	 * Raw Callable; its return value is only inspected to see whether it is an Exception.
	 */
	final Callable task;
	final ModelSetupDialog request;

	BackgroundTask(NostradamusWorkflowController owner, Callable task, ModelSetupDialog request) {
		this.owner = owner;
		this.task = task;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			Object result = task.call();
			NostradamusWorkflowController.setPendingResult(owner, request.getTask());
			// a returned exception is treated as a failure of the task
			if (result instanceof Exception) throw (Exception) result;
			MessageList errors = request.getResult();
			// An empty message list skips the dialog, and the preview below is still built either
			// way.
			if (errors.size() > 0) {
				new MessagePanel(errors).showDialog(NostradamusWorkflowController.ownerOf(owner), strings[1], false, false);
			}
			NostradamusWorkflowController.ownerOf(owner).setContent(owner.createPreview(request.getFile()));
		} catch (WrappedInterruptedException e) {
			// Interruption is reported only on the status line, with no error dialog.
			NostradamusWorkflowController.ownerOf(owner).showStatusLater(strings[2]);
		} catch (Throwable e) {
			ErrorDialogs.handleError(NostradamusWorkflowController.ownerOf(owner), strings[0], e);
			// Clears the status line after the error dialog has been raised.
			NostradamusWorkflowController.ownerOf(owner).showStatusLater("");
		}
	}

	/**
	 * Encoded UI strings, decoded on class load.
	 */
	private static final String[] strings = new String[] {
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
	};

	/**
	 * Single-character strings get an extra XOR with 3 before the positional pass in xorString.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 3);
		return chars;
	}

	/**
	 * Each character is XORed with a key picked by its index modulo 5, so the key sequence repeats
	 * every five characters, and the result is interned.
	 */
	private static String xorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 95; break;
			case 1:
				k = 114; break;
			case 2:
				k = 22; break;
			case 3:
				k = 42; break;
			default:
				k = 3; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
