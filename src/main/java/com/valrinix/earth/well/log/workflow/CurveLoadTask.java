/*
 * Restores the state of a curve-result filler builder from a stored settings graph. loadCurves
 * opens one section of the inherited graph source. Inside it, collectCurves opens a nested
 * section, builds a new workflow panel for each child graph node and fills that panel through
 * WellDataHelper. The collected panels go to the owner, and then a threshold field and a fill flag
 * are read from the outer section. Each opened section is closed in a finally block, so
 * openSection and closeSection stay paired even when reading throws.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

class CurveLoadTask extends DelegatingGraphSource {
    /**
     * Section and key names, looked up by index below; each entry is built by the two toXorChars
     * helpers when the class loads.
     */
    private static String[] strings = {
        toXorChars(toXorChars("")), toXorChars(
            toXorChars("")), toXorChars(
            toXorChars("")), toXorChars(
            toXorChars(""))
    };
    /**
     * Builder that receives the loaded curves, threshold and fill flag; its workflow and caretaker
     * are also used to build the curve panels.
     */
    final CurveResultFillerProcessBuilder owner;

	public CurveLoadTask(
        CurveResultFillerProcessBuilder owner,
        GraphSettingsStore initialSettings)
    {
        super(initialSettings);
        this.owner = owner;
    }

    public void loadCurves()
    {
        // When the section is absent, nothing is read and the owner is left unchanged.
        if (openSection(strings[3])) {
            try {

                List curves = collectCurves();
                // Curves are read first, inside their own nested section, before the threshold and
                // flag are read from this outer section.
                owner.setItemsDirect(curves);
                CurveResultFillerProcessBuilder
                    .getThresholdField(owner).readValue(delegate, strings[2]);

                // A missing flag reads as false, which leaves fill unchecked.
                boolean filledUp = getBoolean(
                    strings[1], false);
                owner.setFillChecked(filledUp);
            } finally {
                closeSection();
            }
        }
    }

    private List collectCurves()
    {
    	int looper = LogBlockingConfig.loopBreak;
        // Stays empty when the curve section is absent or has no child nodes.
        List result = new ArrayList();
        if (openSection(strings[0])) {
            try {
                WorkflowCaretaker ct = owner.getWorkflowCareTaker();
                for (Iterator it = getChildNodes().iterator(); it
                    .hasNext();) {
					IGraph g = (IGraph) it.next();
					// Each child node gets a new panel, so no workflow state is shared between
					// curves.
					WorkflowPanel curveWorkflow = 
						CurveResultFillerProcessBuilder.getWorkflow(owner).createPanel();
					WellDataHelper.runGraphWorkflow(delegate, g, curveWorkflow,
						LogCurve.class, ct);
					result.add(curveWorkflow);
                    if(looper != 0) {
                    	break;
                    }
                }

            } finally {
                closeSection();
            }
        }
        return result;
    }

    /**
     * Convert the string into a char-array, xor-ing the first char with 0x42
     * when the string is shorter than two chars.
     */
    private static char[] toXorChars(String s)
    {
        // Only a one-char string is altered; empty or longer strings pass through unchanged.
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            char c = cs[0];
            c ^= 0x42;
            cs[0] = c;
        }
        return cs;
    }

    /**
     * Xor each char with a key chosen by its index modulo 5 and intern the
     * resulting string.
     */
    private static String toXorChars(char[] cs)
    {
        // Alters the given array in place, then interns the result so that equal outputs share one
        // String instance.
        char[] local = cs;
        final int length = local.length;
        for (int i = 0; length > i; i++) {
            char c = local[i];
            int bits;
            switch (i % 5) {
                case 0:
                    bits = '"';
                    break;
                case 1:
                    bits = 17;
                    break;
                case 2:
                    bits = 'O';
                    break;
                case 3:
                    bits = 'C';
                    break;
                default:
                    bits = 'B';
            }
            c ^= bits;
            local[i] = c;
        }
        return ("" + new String(local)).intern();
    }
}
