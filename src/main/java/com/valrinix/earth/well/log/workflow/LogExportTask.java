/*
 * Writes a log blocking workflow's settings as nested sections through a delegating writer.
 * execute opens a section and writes the log panel, the count and the interval field, then a
 * curves section with one sub-section per row. Every section opened with writeValue is closed in a
 * finally block, so the nesting stays balanced even when a step throws. Section and key names come
 * from a six-entry masked string table.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowPanel;

import java.util.Iterator;
import java.util.List;

class LogExportTask extends DelegatingPrinter {

    final LogBlockingWorkflow owner;

    public LogExportTask(LogBlockingWorkflow host, AbstractWriter worker) {
        super(worker);
        owner = host;
    }

    public void execute() {
        writeValue(messages[2]);
        try {
            LogBlockingWorkflow.getLogPanel(owner).process(delegate);
            writeInt(messages[1], owner.getCount());
            LogBlockingWorkflow.getIntervalFieldOf(owner).writeTo(delegate, messages[0]);
            writeCurves(owner.getRowInputs(), owner.getRowSelections());
        } catch(ValidationException2 vex){
            return;
        } finally {
            closeSection();
        }
    }

    /**
     * Rows and names are walked in step, so the n-th row is written with the n-th name. names
     * needs at least as many entries as there are rows, or ni.next() throws
     * NoSuchElementException.
     */
    private void writeCurves(List utils, List names) {
        int singleEntry = LogBlockingConfig.singleEntryMode;
        writeValue(messages[3]);
        try  {
            List rows = LogBlockingWorkflow.getRows(owner);
            Iterator ni = names.iterator();
            Iterator ri = rows.iterator();
            while (ri.hasNext()) {
                WorkflowPanel wp = (WorkflowPanel)ri.next();
                Locatable l = wp.getSelection();
                // A row with no selection falls back to WellCurveWorkflowClass.fallbackType, so
                // every written curve still carries a class name.
                WorkflowClass wf = WellCurveWorkflowClass.fallbackType;
                if (l != null)
                    wf = l.getKey();
                writeCurve(wf.getClassName(), wp, (String)ni.next());
                // When singleEntryMode is nonzero, only the first row is written.
                if (singleEntry != 0)
                    break;
            }

        } finally {
            closeSection();
        }
    }

    /**
     * One section per curve: WellDataHelper writes the panel's workflow data under the class name
     * qualif, then the identifier pair is written.
     */
    private void writeCurve(String qualif, WorkflowPanel panel, String id) {
        writeValue(messages[5]);
        try {
            WellDataHelper.applyWorkflow(delegate, qualif, panel);
            writePair(messages[4], id);
        } finally {
            closeSection();
        }
    }

    private static String[] messages = {
        decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };

    private static char[] toXorChars(String s){
        char[] chars = s.toCharArray();
        if (chars . length == 1)
            chars[0] = (char)(chars[0] ^ 28);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 (8, 4, 96, 57, 28); for example
     * index 2 uses 96. Returns the interned string.
     */
    private static String decryptToString(char[] chars) {
        int len = chars.length;
        char chars2[] = chars;
        for (int i=0; (len = chars2.length) > i; i++) {
            char chars1[] = chars2;
            int dp = i;
            char val = chars2[dp];
            int key;
            switch (i % 5) {
            case 0: 
                key = 8;
                break;

            case 1:
                key = 4;
                break;

            case 2:
                key = 96;
                break;

            case 3: 
                key = 57;
                break;

            default:
                key = 28;
                break;
            }

            chars1[dp] = (char)(val ^ key);
        }
        return (new String(chars2)).intern();
    }
}
