/*
 * Gathers survey settings given through the setters into a SurveyParameters object and stores it
 * under WorkflowKeys.lengthKey. process calls create, which copies the four settings into the
 * result and then rebuilds the parameters table that getHistory reports. create reads nothing from
 * the workflow data; process only adds the entry. getHistory shows an empty table until create has
 * run.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.Range2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Length;

public class ModellingParametersSource
		implements com.valrinix.workflow.Process {
	
	/**
	 * History rows, empty until the first create call replaces them.
	 */
	String[][] parameters = new String[][] {};

	/**
	 * Stays 0 when never set, and that 0 is passed on as the trace count.
	 */
	private int iterations;
	private Length depth;
	private Constraint dependency;
	private Range2 extraParameter;

	public WorkflowDataAccess process(final WorkflowDataAccess h) {
		final SurveyParameters ret = create();
		h.addEntry(new IndexedValue<SurveyParameters>(WorkflowKeys.lengthKey, ret));

		return h;
	}

	/**
	 * depth and dependency must be set, since toString is called on both; a null extraParameter is
	 * shown with the placeholder strings[4] instead.
	 */
	private void updateHistory() {
		List<String[]> parameterList = new ArrayList<String[]>();
		parameterList.add(new String[] { strings[3], Integer.toString(iterations) });
		parameterList.add(new String[] { strings[0], depth.toString() });
		parameterList.add(new String[] { strings[1], dependency.toString() });
		parameterList.add(new String[] { strings[2], (extraParameter == null) ? strings[4] :
				extraParameter.toString() });
		// Rows are ordered iterations, depth, dependency, extra parameter.
		parameters = parameterList.toArray(new String[][] {});
	}

	public SurveyParameters create() {
		final SurveyParameters ret = new SurveyParameters();
		// Mapping into the result: iterations to trace count, depth to offset, dependency to
		// medium, extraParameter to velocity model.
		ret.setTraceCount(iterations);
		ret.setOffset(depth);
		ret.setMedium(dependency);
		ret.setVelocityModel(extraParameter);

		// Runs after the result is filled, so the history matches the values just used.
		updateHistory();
		
		return ret;
	}

	@Override
	public FormattedNode getHistory() {
		final FormattedNode desc = new FormattedNode(strings[5], parameters);
		return desc;
	}

	public void setIterations(final int iterations) {
		this.iterations = iterations;
	}

	public void setDepth(final Length depth) {
		this.depth = depth;
	}

	public void setDependency(final Constraint dependency) {
		this.dependency = dependency;
	}

	public void setExtraParameter(final Range2 extraParameter) {
		this.extraParameter = extraParameter;
	}

	@Override
	public Object process(final Object param) throws ValidationException2 {
		return process((WorkflowDataAccess) param);
	}

            /**
             * A single-character input is XORed with '7'; longer ones are returned unchanged.
             */
            private static char[] decodeChars(String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= '7';
        }
        return out;
    }

    /**
     * XOR keys repeat every five positions (index 9 gives 9 % 5 = 4, key 0x37); the text is
     * interned after the in-place change.
     */
    private static String decodeString(final char[] in) {
        final char[] out = in;
        for (int count = 0, length = in.length; count < length; count++) {
            out[count] ^= count % 5 == 0 ? 0x48 : count % 5 == 1 ? 0x1c
                    : count % 5 == 2 ? 0x68
                    : count % 5 == 3 ? 0x56 : 0x37;
        }
        String s = new String(out);
        return s.intern();
    }
	
	/**
	 * Filled at class initialisation; indexes 0 to 4 serve the rows and the placeholder, and index
	 * 5 titles the node.
	 */
	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
}
