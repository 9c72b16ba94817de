/*
 * Writes a report of a workflow model through the delegate: the title, a labelled unique key, then
 * each entry in turn via Step.runWith with that entry's name.
 */
package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;

class WorkflowStateWriter extends DelegatingPrinter {
	final WorkflowModel owner;
	private static String strings = unscramble(scrambleChars(""));

	public WorkflowStateWriter(WorkflowModel owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeReport(String title) {
		int breakFlag = AbstractWorkflow.breakFlag;
		this.writeValue(title);

		try {
			this.writePair(strings, this.owner.getUniqueKey());
			// Iterates a snapshot from getEntries, so changes to the model's list during the
			// report don't alter this loop.
			Iterator iterator = this.owner.getEntries().iterator();

			do {
				if (!iterator.hasNext()) {
					return;
				}

				Step step = (Step) iterator.next();
				String name = step.getName();
				step.runWith(this.delegate, name);
			} while (breakFlag == 0);
		} finally {
			this.closeSection();
		}

	}

	private static char[] scrambleChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length ==  1) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ '\u0019');
		}

		return chars;
	}

	private static String unscramble(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int i = 0; i < length; ++i) {
			char c = buffer[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 25;
			}

			buffer[i] = (char) (c ^ key);
		}

		return (new String(buffer)).intern();
	}
}
