/*
 * Turns a lithology or fluid description into a workflow Step that wraps a process built against
 * the stored caretaker. Non-reservoir lithologies get a detail-based process, reservoir
 * lithologies a source-based one, and trendy fluids a fluid source process. Each Step gets a
 * source class and a name made by formatting the input's name into a pattern for its kind. Any
 * other input type raises IllegalArgumentException with the same message for both methods.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.earth.medium.TrendyNonReservoirLithology;
import com.valrinix.earth.medium.TrendyReservoirLithology;
import com.valrinix.earth.medium.process.TrendyFluidSource;
import com.valrinix.earth.medium.process.TrendyFluidSourceProcess;
import com.valrinix.earth.medium.process.TrendyLithologyProcess;
import com.valrinix.earth.medium.process.TrendyLithologySource;
import com.valrinix.workflow.Step;
import com.valrinix.workflow.WorkflowCaretaker;

public class SourceFactory {

	private final WorkflowCaretaker workflowContext;
	
	public SourceFactory(WorkflowCaretaker workflowContext) {
		this.workflowContext = workflowContext;
	}
	
	public Step createSource(LithologyLabel label) {
		// The non-reservoir check comes first, so a label of both types takes this branch.
		if (label instanceof TrendyNonReservoirLithology) {
			TrendyLithologyProcess p1 = TrendyLithologyProcess.createWithDetail(workflowContext, (TrendyNonReservoirLithology) label);
			// String.format puts label.getName() into the pattern strings[3], giving the step's
			// display name.
			return new Step(p1, String.format(strings[3], label.getName()), TrendyLithologySource.class);			
		} else if (label instanceof TrendyReservoirLithology) {
			TrendyLithologyProcess p = TrendyLithologyProcess.createWithSource(workflowContext, (TrendyReservoirLithology) label);
			return new Step(p, String.format(strings[2], label.getName()), TrendyLithologySource.class);
		}
		// Reached for a null label or any type other than the two handled above.
		throw new IllegalArgumentException(strings[1]);		
	}

	public Step createFluidSource(NamedMedium fluid) {
		if (fluid instanceof TrendyFluid) {
			TrendyFluidSourceProcess p = TrendyFluidSourceProcess.create(workflowContext, (TrendyFluid) fluid);
			return new Step(p, String.format(strings[0], fluid.getName()), TrendyFluidSource.class);
		}
		throw new IllegalArgumentException(strings[1]);
	}

	private static String[] strings = {decode(toChars("")), 
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))}; 

	/**
	 * A single-character input is XORed with 34 before decode; other lengths pass through
	 * unchanged.
	 */
	private static char[] toChars(String in) {
		int operatorNumber = 34;
		char[] retval = in.toCharArray();
		if (retval.length == 1) {
			retval[0] ^= operatorNumber;
		}
		return retval;
	}

	// XOR-decodes a string constant in place
	private static String decode(char[] in) {
    // Each character is XORed with a key chosen by its index modulo 5, then the string is
    // interned.
    for (int i=0, len=in.length; i<len; i++) {
      switch (i % 5) {
        case 0:  in[i] ^= '&';  break;
        case 1:  in[i] ^= '\u001e';  break;
        case 2:  in[i] ^= 'R';  break;
        case 3:  in[i] ^= 'P';  break;
        default: in[i] ^= '\"';
      }
    }
    return new String(in).intern();
	}
}
