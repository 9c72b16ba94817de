/*
 * Binds saved AVO angle-modelling settings in a graph to an AvoAngleModellingProcessBuilder.
 * Inside its named section, it runs the well-data workflow for three log-curve inputs named by the
 * first three child nodes. It then binds the depth and angle fields, sets the angle count and
 * passes the graph to the wavelet chart, releasing the graph at the end.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.WorkflowCaretaker;

import ogdl.IGraph;

class WellLogSaveTask extends DelegatingGraphSource
{

	public WellLogSaveTask(AvoAngleModellingProcessBuilder builder, GraphSettingsStore graphsettingsstore)
	{
		super(graphsettingsstore);
		owner = builder;
	}

	public void save()
	{
		// When selectNamed returns false, the body, including releaseGraph, is skipped.
		if (selectNamed(s[5]))
		{
			try
			{
				WorkflowCaretaker workflowcareTaker = owner.getWorkflowCareTaker();
				// Starting at 0, the post-increment hands child 0 to firstCurveInput, child 1 to
				// secondCurveInput and child 2 to thirdCurveInput; SeismicSaveTask starts at 1
				// instead.
				int i = 0;
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.firstCurveInput, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.secondCurveInput, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.thirdCurveInput, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				AvoAngleModellingProcessBuilder.startDepthOf(owner).bindProperty(
						delegate, s[0]);
				AvoAngleModellingProcessBuilder.endDepthOf(owner).bindProperty(
						delegate, s[4]);
				AvoAngleModellingProcessBuilder.nearAngleOf(owner).bindProperty(
						delegate, s[3]);
				AvoAngleModellingProcessBuilder.midAngleOf(owner).bindProperty(
						delegate, s[1]);
				// 1.0 is the default passed to getDouble for the angle count, and the result is
				// always set on the control.
				double d = getDouble(s[2], 1.0D);
				AvoAngleModellingProcessBuilder.angleCountOf(owner).setValue(d);
				AvoAngleModellingProcessBuilder.angleStepOf(owner).bindProperty(
						delegate, s[6]);
				owner.waveletChart.applyOperation(delegate);
			}
			finally
			{
				// Runs even if a workflow or binding throws.
				releaseGraph();
			}
		}
	}

	private String getCurveName(int i)
	{
		// Reads the name of child node i of the selected section.
		return ((IGraph) getChildNodes().get(i)).getName();
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x17;
		return chars;
	}

	// XOR-decodes the characters with a five-value repeating key
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 3;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final AvoAngleModellingProcessBuilder owner;

	private static String s[];

	static 
	{
		s = (new String[] {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
		});
	}
}
