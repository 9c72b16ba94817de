/*
 * Creates and configures a workflow instance for a named process, either directly through load or
 * as a Callable. The instance is looked up in TypeRegistry with the caretaker context, and by name
 * alone if that finds nothing. It then receives settings built from the ProcessInfoLoader. Finally
 * it is attached to that loader's process, which takes the given label and enabled flag.
 */
package com.valrinix.workflow;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;

import java.util.concurrent.Callable;

class WorkflowLoader2 implements Callable {
	
	final String processName;
	final WorkflowCaretaker workflowContext;
	final  String label;
	final  boolean modified;
	final  ProcessInfoLoader host;
	private static String[] strings = new String[] {
			unscramble(scrambleChars("")),
			unscramble(scrambleChars("")),
			unscramble(scrambleChars("")),
			unscramble(scrambleChars("")) };

	WorkflowLoader2(ProcessInfoLoader host, String processName, WorkflowCaretaker workflowContext, String label, boolean modified) {
		this.host = host;
		this.processName = processName;
		this.workflowContext = workflowContext;
		this.label = label;
		this.modified = modified;
	}

	public WorkflowInstance load() throws Exception {
		 WorkflowInstance handler = TypeRegistry.createWithContext(
						processName, workflowContext);
		if (handler == null) {
			handler = TypeRegistry.createHandler(processName);
		}
		// With no handler, the failure is only printed and null is returned, so the process is
		// left untouched.
		if (handler == null) {
			System.err.println(strings[1] + processName);
			return null;
		}
		try {
				handler.handleMessage(
						ProcessInfoLoader.createSettings(host));
		} catch (Throwable t) {
			if (ErrorDialogs.isExpectedException(t)) {
				ProcessInfoLoader.getWarningLog(host)
						.addItem(Message.warning(strings[2] + label
								+ strings[3] + t.getMessage()));
			} else {
				 ProcessInfoLoader.getErrorLog(host)
						.addItem(Message.warning(strings[2] + label
								+ strings[0]));
				ExceptionHandler.handleError(t);
			} 
			
		}
		Step.attachParent(host.process, handler);
		host.process.setEnabled(modified);
		host.process.setName(label);
		return handler;
	}

	@Override
	public Object call() throws Exception {
		return this.load();
	}

	private static char[] scrambleChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length ==  1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ '\u0041');
		}

		return chars;
	}

	/**
	 * Each char is XORed in place with a key chosen by its position mod 5, and the result is
	 * interned.
	 */
	private static String unscramble(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int i = 0; i < length; ++i) {
			char c = buffer[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 65;
			}

			buffer[i] = (char) (c ^ key);
		}

		return (new String(buffer)).intern();
	}

}
