/*
 * Puts a fixed velocity into the workflow data under WorkflowKeys.velocityKey and describes it for
 * the history. The value comes only from setLfiv; process does no calculation and returns the same
 * data object it received with one entry added.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.TextFormats;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Velocity;

public class LFIVParametersSource
		implements com.valrinix.workflow.Process {
	
	private Velocity lfiv;

	public WorkflowDataAccess process(final WorkflowDataAccess h) {
		// The stored reference goes in as is, so the entry holds null if setLfiv was never called.
		h.addEntry(new IndexedValue<Velocity>(WorkflowKeys.velocityKey, lfiv));

		return h;
	}

	@Override
	public FormattedNode getHistory() {
		final List<String[]> descList = new ArrayList();
		// The single history row pairs a label with the velocity as rendered by
		// TextFormats.formatQuantity.
		descList.add(new String[] { strings[0], TextFormats.formatQuantity(lfiv) });
		final FormattedNode desc = new FormattedNode(strings[1],
				descList.toArray(new String[0][0]));
		return desc;

	}

	public void setLfiv(final Velocity lfiv) {
		this.lfiv = lfiv;
	}

	@Override
	public Object process(final Object param) throws ValidationException2 {
		return process((WorkflowDataAccess) param);
	}

	private static char[] decodeChars(String in) {
		final char[] out = in.toCharArray();
		if (out.length == 1) {
			out[0] ^= '\u001b';
		}
		return out;
	}

	/**
	 * Each character is XORed in place with a key chosen by index modulo 5 (index 6 gives 6 % 5 =
	 * 1, key 0x27), then the text is interned.
	 */
	private static String decodeString(final char[] in) {
		final char[] out = in;
		for (int count = 0, length = in.length; count < length; count++) {
			out[count] ^= count % 5 == 0 ? 0x3a : count % 5 == 1 ? 0x27
					: count % 5 == 2 ? 0x7a
					: count % 5 == 3 ? 0x64 : 0x1b;
		}
		String s = new String(out);
		return s.intern();
	}
	
	/**
	 * Built at class initialisation; index 0 labels the velocity row and index 1 titles the
	 * history node.
	 */
	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
}
