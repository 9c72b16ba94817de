/*
 * Restores one filter row from a settings store. It reads the two bound values, attaches a new
 * workflow link, and has WellDataHelper run the workflow named by the third child graph into that
 * link, using the caller's context.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.workflow.WorkflowCaretaker;

import ogdl.IGraph;

class CurveFilterParamReader extends DelegatingGraphSource {

    final CurveWorkflowResult row;

    public CurveFilterParamReader(CurveWorkflowResult row, GraphSettingsStore store) {
        super(store);
        this.row = row;
    }

    /**
     * NaN is passed as the second argument of both getDouble calls. getChildNodes().get(2) needs
     * at least three child nodes. The new link is set on the row before runWorkflow is given
     * CurveWorkflowResult.workflowOf(row).
     */
    public void apply(WorkflowCaretaker context) {
        CurveWorkflowResult.assignMaxValue(row, getDouble(strings[0], Double.NaN));
        CurveWorkflowResult.assignMinValue(row, getDouble(strings[1], Double.NaN));
        CurveWorkflowResult.assignWorkflow(row, CurveFilterEntryPanel.createLinkOf(context));
        final IGraph graph;
        graph = (IGraph) getChildNodes().get(2);
        String name = graph.getName();
        WellDataHelper.runWorkflow(delegate, name, CurveWorkflowResult.workflowOf(row), LogCurve.class, context);
    }

    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    /**
     * Only one-character keys get an extra fixed XOR before xorDecode; longer or empty keys are
     * left unchanged here.
     */
    private static char[] toXorChars(String in) {
        char[] out = in.toCharArray();
        if (1 == out.length) {
            out[0] = (char) (out[0] ^ '{');
        }
        return out;
    }

    // XOR each char with a five-char rolling key
    private static String xorDecode(char[] string) {
        final char[] m = string;
        final int l = m.length;
        for (int i = 0; i < l; i++) {
            m[i] = (char) (m[i] ^ "rasZ{".charAt(i % 5));
        }
        return new String(m).intern();
    }

}
