/*
 * Writes a curve workflow result through the wrapped writer: first its maximum and then its
 * minimum value as two named doubles, then the selected workflow class name together with the
 * result's panel through WellDataHelper.applyWorkflow. When the panel has no selection the class
 * name comes from WellCurveWorkflowClass.unknownType.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.WorkflowClass;

class CurveSaveTask extends DelegatingPrinter {

	final CurveWorkflowResult workflow;

	public CurveSaveTask(CurveWorkflowResult workflow, AbstractWriter writer) {
		super(writer);
		this.workflow = workflow;
	}

	public void execute() {

		double maxValue = CurveWorkflowResult.maxValueOf(workflow);
		writeDouble(strings[0], maxValue);

		double minValue = CurveWorkflowResult.minValueOf(workflow);
		writeDouble(strings[1], minValue);

		WorkflowPanel process = CurveWorkflowResult.workflowOf(workflow);
		Locatable key = process.getSelection();

		WorkflowClass wft = WellCurveWorkflowClass.unknownType;
		if (key != null) {
			wft = key.getKey();
		}
		String caption = wft.getClassName();
		WellDataHelper.applyWorkflow(delegate, caption, CurveWorkflowResult
				.workflowOf(workflow));
	}

	/**
	 * Key names for the maximum and minimum entries, built once at class load.
	 */
	private static String[] strings = { decryptToString(toXorChars("")) ,
			decryptToString(toXorChars("")) };

	/**
	 * Only a one-character input is changed, by XOR with 0x3c; other inputs are returned as their
	 * plain char array.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3c;
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5; index 6 gives 6
	 * % 5 = 1, so key 127.
	 */
	private static String decryptToString(char[] chars) {
		int n = chars.length;
		char[] copy = chars;
		for (int i = 0; i < n; i++) {
			char[] target = copy;
			int index = i;
			char c = target[index];
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 60;
			}
			target[index] = (char) (c ^ key);
		}
		return new String(copy).intern();
	}
}
