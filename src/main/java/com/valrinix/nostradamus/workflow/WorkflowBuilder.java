/*
 * Builds a WorkflowCaretaker whose descriptor is a root node with three child nodes. The caretaker
 * is wired with a caching executor, a ModelFactory for sessions, a StepFactory for processes and
 * an empty selection set, all before it is returned.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.workflow.CachingExecutor;
import com.valrinix.workflow.ProcessNode;
import com.valrinix.workflow.WorkflowCaretaker;

import java.util.HashSet;
import java.util.Set;

public class WorkflowBuilder {

	public WorkflowCaretaker createWorkflow() {
		ProcessNode lithologies = new ProcessNode(strings[0]);
		ProcessNode fluids = new ProcessNode(strings[1]);
		ProcessNode params = new ProcessNode(strings[3]);
		ProcessNode root = new ProcessNode(strings[2]);
		// The order of addChild calls, not the order of creation, sets the children's order:
		// lithologies, fluids, params.
		root.addChild(lithologies);
		root.addChild(fluids);
		root.addChild(params);
		
		WorkflowCaretaker retval = new WorkflowCaretaker();
		retval.addDescriptor(root);
		retval.setExecutor(new CachingExecutor());
		retval.setContextProvider(new ModelFactory(this));
		retval.setFactory(new StepFactory(this));
		// Each caretaker gets its own new HashSet, so caretakers built by separate calls never
		// share a selection.
		retval.setSelection(createStepSet());
		return retval;
	}

	private Set createStepSet() {
		return new HashSet();
	}

	private static String[] strings = {decode(toChars("")), 
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))}; 

	/**
	 * A one-character input is XORed with '.' first; other lengths are unchanged.
	 */
	private static char[] toChars(String in) {
		char[] retval = in.toCharArray();
		if (retval.length == 1) {
			retval[0] ^= '.';		
		}
		return retval;
	}

	// XOR-decodes a string constant in place
	private static String decode(char[] in) {
    // The key repeats every five characters by position, and interning lets equal results share
    // one instance.
    for (int i=0, len=in.length; i<len; i++) {
      switch (i % 5) {
        case 0:  in[i] ^= '~';  break;
        case 1:  in[i] ^= '\u0014';  break;
        case 2:  in[i] ^= '\u0013';  break;
        case 3:  in[i] ^= '!';  break;
        default: in[i] ^= '.';
      }
    }
    return new String(in).intern();
	}

}
