/*
 * Restores a CurveFilterEntryPanel's saved state from one settings section: start and end values,
 * a list of ranges, an enabled flag and a list of nodes. loadInto reads these parts in a fixed
 * order and pushes the ranges and nodes into the panel's model. It refreshes the filter list after
 * the ranges and the mode panel after the nodes. Once the section is opened, it is closed in
 * finally.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.WorkflowCaretaker;

import java.util.ArrayList;
import java.util.List;

class CurveWorkflowRunner extends DelegatingGraphSource {

	final CurveFilterEntryPanel workflow;
	/**
	 * Keys used by loadInto: 0 is the enabled flag, 1 the range list, 2 the node list, 3 the
	 * section, and 4 and 5 the start and end values.
	 */
	private static String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	public CurveWorkflowRunner(CurveFilterEntryPanel workflow,
			GraphSettingsStore source) {
		super(source);
		this.workflow = workflow;

	}

	public void loadInto(WorkflowCaretaker caretaker) {

		// Element loaders that WellLoader3 uses to fill the range list and the node list below.
		CurveDataLoader3 listLoader = new CurveDataLoader3(this, caretaker);
		CurveDataLoader4 nodeLoader = new CurveDataLoader4(this, caretaker);

		// If the section cannot be opened, nothing is read and the panel keeps its current state.
		if (openSection(CurveWorkflowRunner.labels[3])) {
			try {

				workflow.getStartValue().readValue(delegate, labels[4]);
				workflow.getEndValue().readValue(delegate, labels[5]);
				List<CurveWorkflowResult> result = new ArrayList<CurveWorkflowResult>();

				WellLoader3.loadIntoWithProgress(delegate, labels[1], result,
						listLoader);
				for (CurveWorkflowResult item : result) {
					double max = item.getMaxValue();
					double min = item.getMinValue();

					ContextReference source = (ContextReference) item
							.getSource();
					// Each result's source must be a ContextReference, or the cast throws. The
					// range is passed with max first, then min.
					CurveFilterEntryPanel.getModelOf(workflow).addRange(max, min, source, caretaker);
					// Stops early when stopFlag is nonzero. At 0, every loaded range is added.
					if (WellCurveWorkflowClass.stopFlag != 0)
						break;
				}

				// Refreshed once, after all ranges are added.
				CurveFilterEntryPanel.refreshFilterListOf(workflow);

				boolean visibility = readBoolean(labels[0], false);
				// The enabled flag is applied only after the model holds its ranges.
				CurveFilterEntryPanel.getModelOf(workflow).setEnabled(visibility);

				List<CurveNode> nodeResult = new ArrayList<CurveNode>();
				WellLoader3.loadIntoWithProgress(delegate, labels[2], nodeResult,
						nodeLoader);
				for (CurveNode item : nodeResult) {
					ContextReference source = (ContextReference) item
							.getWorkflowItem();
					CurveFilterEntryPanel.getModelOf(workflow).addNode(source, caretaker);

					if (WellCurveWorkflowClass.stopFlag != 0)
						break;
				}
				// Refreshed once, after all nodes are added.
				CurveFilterEntryPanel.refreshModePanelOf(workflow);
			} finally {
				closeSection();
			}
		}
	}
	/**
	 * A one-char input gets one extra XOR. decodeString then XORs every char with a key chosen by
	 * its index modulo 5 and interns the result.
	 */
	private static char[] decodeChars(String k) {
  		char[] kc = k.toCharArray();
  		if (kc.length == 1) kc[0] ^= 'H';
  		return kc;
  	}
  	private static String decodeString(char[] c) {
  		for (int i = 0, l = c.length; i < l; i++) {
  			switch (i % 5) {
  			case 0: c[i] ^= ';'; break;
  			case 1: c[i] ^= 24; break;
  			case 2: c[i] ^= 68; break;
  			case 3: c[i] ^= 'j'; break;
  			default: c[i] ^= 'H'; 
  			}
  		}
  		return new String(c).intern();
  	}
}
