/*
 * Runs a Callable task and then reports its outcome through the controller's owner component. On
 * success it records the model as the saved state, shows any warnings from the setup panel in a
 * dialog and replaces the owner's content with a preview of the output file. An interruption only
 * posts a status message; any other failure opens an error dialog and clears the status.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.util.concurrent.Callable;

class CallableTaskRunner implements Runnable {
	final NostradamusWorkflowController owner;
	final Callable task;
	final ModelSetupPanel result;

	CallableTaskRunner(NostradamusWorkflowController owner, Callable task, ModelSetupPanel result) {
		this.owner = owner;
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			Object res = task.call();
			// The saved state is recorded before the result is checked, so it is stored even when
			// the task returns an Exception.
			NostradamusWorkflowController.setSavedState(owner, result.getModel());
			// A task may report failure by returning an Exception instead of throwing one;
			// rethrowing it sends both cases to the same catch block.
			if (res instanceof Exception) {
				throw (Exception) res;
			}
			MessageList warnings = result.getSelectedPanel();
			if (warnings != null && warnings.size() > 0) {
				new MessagePanel(warnings).showDialog(NostradamusWorkflowController.ownerOf(owner), strings[1], false, false);
			}
			NostradamusWorkflowController.ownerOf(owner).setContent(owner.createPreview(result.getOutputFile()));
		} catch (WrappedInterruptedException ex) {
			NostradamusWorkflowController.ownerOf(owner).showStatusLater(strings[2]);
		} catch (Throwable ex) {
			ErrorDialogs.handleError(NostradamusWorkflowController.ownerOf(owner), strings[0], ex);
			NostradamusWorkflowController.ownerOf(owner).showStatusLater("");
		}
	}

	private static String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 53);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, max = chars.length; i < max; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
