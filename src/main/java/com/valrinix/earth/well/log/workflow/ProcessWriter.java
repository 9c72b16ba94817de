/*
 * Writes a stretch-squeeze editor's state through the delegating printer as one process section
 * with two subsections: the workflow chosen in each curve table row, then every depth range pair
 * with its lower and upper quantity and its weight. Each section opened by writeValue is closed in
 * a finally block, so the output stays balanced if a write fails. When
 * LogBlockingConfig.singleEntryMode is nonzero, each loop writes only its first entry.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Quantity;

class ProcessWriter extends DelegatingPrinter {
	private static String[] strings = { decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	final StretchSqueezeEditor owner;

	public ProcessWriter(StretchSqueezeEditor owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeProcess() {
		writeValue(strings[5]);
		try {
			List entries = StretchSqueezeEditor.collectWorkflowsOf(owner);
			writeItems(entries);
			writeCurves();
		} finally {
			closeSection();
		}
	}

	/**
	 * Rows come from the editor's curve table; a row with no selection writes nothing, and for the
	 * others the selected workflow's class name and the row panel go to
	 * WellDataHelper.applyWorkflow.
	 */
	private void writeItems(List workflows) {
		writeValue(strings[6]);
		try {
			for (Iterator it = StretchSqueezeEditor.getCurveTable(owner).getRows().iterator(); it
					.hasNext();) {
				WorkflowPanel panel = (WorkflowPanel) it.next();
				Locatable locatable = panel.getSelection();
				if (locatable != null) {
					String clazz = locatable.getKey().getClassName();
					WellDataHelper.applyWorkflow(delegate, clazz, panel);
				}
				if (LogBlockingConfig.singleEntryMode != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	/**
	 * Lower and upper values are cast to Quantity, so each pair must hold Quantity objects there;
	 * the weight is written as a one-element array.
	 */
	private void writeCurves() {
		writeValue(strings[2]);
		try {
			for (Iterator iter = owner.entries.iterator(); iter.hasNext();) {
				DepthRangePair pair = (DepthRangePair) iter.next();
				writeValue(strings[0]);
				try {
					WellDataHelper.writeQuantity(delegate, strings[3],
							(Quantity) pair.lower
									.getValue());
					WellDataHelper.writeQuantity(delegate, strings[1],
							(Quantity) pair.upper
									.getValue());
					writeArray(strings[4], new Object[] { pair.weight });
				} finally {
					closeSection();
				}
				if (LogBlockingConfig.singleEntryMode != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 126);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String decryptToString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 41 : i % 5 == 1 ? 47
					: i % 5 == 2 ? 84 : i % 5 == 3 ? 50 : 126));
		return new String(chars).intern();
	}
}
