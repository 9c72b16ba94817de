/*
 * Binds the saved AVO modelling settings in a graph to an AvoModellingProcessBuilder's controls.
 * After selecting its named section, it passes the graph to the layers panel and runs the
 * well-data workflow for three log curves named by child nodes. It then binds the offset and depth
 * fields, sets the count spinner and finally hands the graph to the wavelet panel.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.WorkflowCaretaker;

import ogdl.IGraph;

class SeismicSaveTask extends DelegatingGraphSource
{

	public SeismicSaveTask(AvoModellingProcessBuilder builder, GraphSettingsStore graphsettingsstore)
	{
		super(graphsettingsstore);
		owner = builder;
	}

	public void save()
	{
		// When selectNamed returns false, the whole body, including releaseGraph, is skipped.
		if (selectNamed(s[0]))
		{
			try
			{
				WorkflowCaretaker workflowcareTaker = owner.getWorkflowCareTaker();
				owner.layersPanel.onResult(delegate);
				// Curve names come from child nodes 1, 2 and 3 in turn; the post-increment hands 1
				// to curveParam, 2 to endDepthParam and 3 to startDepthParam.
				int i = 1;
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.curveParam, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.endDepthParam, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				WellDataHelper.runWorkflow(delegate, getCurveName(i++),
						owner.startDepthParam, com.valrinix.earth.well.curve.LogCurve.class,
						workflowcareTaker);
				AvoModellingProcessBuilder.getMinOffsetField(owner).bindProperty(
						delegate, s[1]);
				AvoModellingProcessBuilder.getMaxOffsetField(owner).bindProperty(
						delegate, s[6]);
				// 0 is the default value passed to getInt for the count, and the result is always
				// pushed into the spinner.
				int j = getInt(s[3], 0);
				AvoModellingProcessBuilder.getCountSpinner(owner).setValue(j);
				AvoModellingProcessBuilder.getOffsetStepField(owner).bindProperty(
						delegate, s[2]);
				AvoModellingProcessBuilder.getStartDepthField(owner).bindProperty(
						delegate, s[4]);
				AvoModellingProcessBuilder.getEndDepthField(owner).bindProperty(
						delegate, s[5]);
				owner.waveletPanel.applyOperation(delegate);
			}
			finally
			{
				releaseGraph();
			}
		}
	}

	private String getCurveName(int i)
	{
		return ((IGraph) getChildNodes().get(i)).getName();
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x52;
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
				key = 12;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final AvoModellingProcessBuilder owner;

	private static String s[];

	static 
	{
		s = (new String[] {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
		});
	}
}
