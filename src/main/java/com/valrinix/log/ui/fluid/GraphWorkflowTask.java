/*
 * Reads a named section of a delegated graph source to set up a WellingtonTemplate host and fill
 * it with workflow models. execute selects the section and copies a name, a title and the delegate
 * into the host. It then calls createTasks, which selects a list node and turns each child graph
 * into a WorkflowModel that is registered with the caretaker and added to the host's items. Every
 * successful selectNamed is paired with releaseGraph in a finally block.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowCaretaker;

import ogdl.IGraph;

import java.util.List;

class GraphWorkflowTask extends DelegatingGraphSource {
	final WellingtonTemplate host;

	private static String[] labels = { decrypt(decryptChars("")), decrypt(decryptChars("")), decrypt(decryptChars("")), decrypt(decryptChars(""))
	};
	
	public GraphWorkflowTask(WellingtonTemplate host, GraphSettingsStore context) {
		super(context);
		
		this.host = host;
	}
	
	/**
	 * Returns false without touching the host when the named section is absent.
	 */
	public boolean execute(WorkflowCaretaker workflowCaretaker) {
		if (selectNamed(labels[3])) {
			try {
				WellingtonTemplate.setNameOf(host, getString(labels[2]));
				WellingtonTemplate.setTitleOf(host, getString(labels[1]));
				WellingtonTemplate.settingsOf(host).onResult(delegate);
				createTasks(workflowCaretaker);				
			} finally {
				releaseGraph();
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	private void createTasks(WorkflowCaretaker workflowCaretaker) {
		// With LayerList.debug set, only the first child graph becomes a model.
		final boolean debug = LayerList.debug;
		if (selectNamed(labels[0])) {
			try {
				for (IGraph g : (List<IGraph>) getChildNodes()) {
					WorkflowModel model = new WorkflowModel(workflowCaretaker);
					workflowCaretaker.addWorkflow(model);
					model.buildGraph(delegate, g, workflowCaretaker);	
					WellingtonTemplate.itemsOf(host).add(model);
					if (debug) {
						break;
					}
				}
			} finally {
				releaseGraph();
			}
		}
	}

	/**
	 * A one-character input has that character XORed with 0x21 before decrypt runs; longer or
	 * empty input passes through unchanged.
	 */
	private static char[] decryptChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x21;
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key picked by position modulo five, so index 7 uses
	 * 0x4B, then interns the result.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] ^= switch (i % 5) {
			case 0 -> 0x27;
			case 1 -> 0x70;
			case 2 -> 0x4B;
			case 3 -> 0x36;
			default -> 0x21;
			};
		}

		return new String(chars).intern();
	}
}
