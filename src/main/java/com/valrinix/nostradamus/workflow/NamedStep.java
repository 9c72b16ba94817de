/*
 * Workflow model that lets any step run but refuses to select the step whose name equals one fixed
 * decoded constant. Both constructors pass straight to WorkflowModel.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.workflow.Step;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;

public class NamedStep extends WorkflowModel {
	
	private static String strings = unscramble(scrambleChars("")); 

	public NamedStep(WorkflowCaretaker caretaker) {
		super(caretaker);
	}

	public NamedStep(WorkflowModel model) {
		super(model);
	}

	@Override
	public boolean canSelect(Step process) {
		// equals is called on the step's name, so a step with a null name throws
		// NullPointerException here.
		return !process.getName().equals(strings);
	}
	
	@Override
	public boolean canRun(Step step) {
		return true;
	}

	/**
	 * A single-character input is XORed with 90 first; other lengths pass through unchanged.
	 */
	private static char[] scrambleChars(String in) {
		int operatorNumber = 90;
		char[] retval = in.toCharArray();
		if (retval.length == 1) {
			retval[0] ^= operatorNumber;
		}
		return retval;
	}

	// XOR-decodes a string constant in place
	private static String unscramble(char[] in) {
    // Each character is XORed with a key picked by its position modulo 5, and the result is
    // interned.
    for (int i=0, len=in.length; i<len; i++) {
      switch (i % 5) {
        case 0:  in[i] ^= '5';  break;
        case 1:  in[i] ^= '\\';  break;
        case 2:  in[i] ^= '!';  break;
        case 3:  in[i] ^= '5';  break;
        default: in[i] ^= 'Z';
      }
    }
    return new String(in).intern();
	}
}
