/*
 * Resolves two lithology labels from the workflow data, pairs them as a MediumPair2 and files the
 * pair under WorkflowKeys.porosityKey. process hands the data to create, which has each Locatable
 * resolve itself against the data and then rebuilds the parameters table that getHistory reports.
 * Both selections must be set through their setters before process runs, and getHistory shows an
 * empty table until create has run once.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;

import java.util.ArrayList;
import java.util.List;

public class InterfaceSource
		implements com.valrinix.workflow.Process {
	
	/**
	 * Label and value rows for the history, replaced by each create call, so they describe only
	 * the latest run.
	 */
	String[][] parameters = new String[][] {};

	private Locatable upperSelection;
	private Locatable lowerSelection;

	public WorkflowDataAccess process(final WorkflowDataAccess h) {
		final MediumPair2 ret = create(h);
		h.addEntry(new IndexedValue<MediumPair2>(WorkflowKeys.porosityKey, ret));

		return h;
	}

	MediumPair2 create(final WorkflowDataAccess h) {
		// accept resolves the selection against the current data; a result that is not a
		// LithologyLabel fails at the cast, and a null one fails at toString below.
		final LithologyLabel upper = (LithologyLabel) upperSelection.<LithologyLabel>accept(h);
		final LithologyLabel lower = (LithologyLabel) lowerSelection.<LithologyLabel>accept(h);

		List<String[]> parameterList = new ArrayList<String[]>();
		parameterList.add(new String[] { strings[0], upper.toString() });
		parameterList.add(new String[] { strings[1], lower.toString() });
		// A new array is assigned rather than the old one edited, so a table already passed to a
		// FormattedNode keeps its rows.
		parameters = parameterList.toArray(new String[0][0]);

		final MediumPair2 mp = new MediumPair2(upper, lower);
		return mp;
	}

	@Override
	public FormattedNode getHistory() {
		final FormattedNode desc = new FormattedNode(strings[2], parameters);
		return desc;
	}

	public void setUpperSelection(final Locatable upperSelection) {
		this.upperSelection = upperSelection;
	}

	public void setLowerSelection(final Locatable lowerSelection) {
		this.lowerSelection = lowerSelection;
	}

	@Override
	public Object process(final Object param) throws ValidationException2 {
		// Untyped entry point; any argument that is not a WorkflowDataAccess raises
		// ClassCastException at the cast.
		return process((WorkflowDataAccess) param);
	}
        

    /**
     * Only a one-character input is altered, XORed with 'A'; longer inputs pass through as their
     * plain characters.
     */
    private static char[] decodeChars(String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= 'A';
        }
        return out;
    }

    /**
     * XORs each character in place with one of five keys picked by index modulo 5 (index 7 gives 7
     * % 5 = 2, key 0x35) and interns the result.
     */
    private static String decodeString(final char[] in) {
        final char[] out = in;
        for (int count = 0, length = in.length; count < length; count++) {
            out[count] ^= count % 5 == 0 ? 0x1a : count % 5 == 1 ? 0x0b
                    : count % 5 == 2 ? 0x35
                    : count % 5 == 3 ? 0x05 : 0x41;
        }
        String s = new String(out);
        return s.intern();
    }
	
	/**
	 * Filled once during class initialisation; indexes 0 and 1 label the upper and lower rows and
	 * index 2 titles the history node.
	 */
	private static String[] strings = new String[] { decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
}
