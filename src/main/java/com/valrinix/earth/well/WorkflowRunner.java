/*
 * Writes a named section describing a workflow panel. The section holds the selection's item name,
 * when a selection exists, and the panel's default-state flag. Labels come from the strings table,
 * which is decoded when the class is initialised.
 */
package com.valrinix.earth.well;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;

class WorkflowRunner extends DelegatingPrinter {
    public WorkflowRunner(AbstractWriter target) {
        super(target);
    }

    public void applyWorkflow(String name, WorkflowPanel panel) {
        // A null panel writes nothing, not even the section name.
        if (panel == null) {
            return;
        }
        writeValue(name);
        try {
            Locatable selection = panel.getSelection();
            if (selection != null) {
                // The pair is written only when a selection exists, so readers must allow it to be
                // absent.
                writePair(strings[1], WellDataHelper.lookupItemName(selection));
            }
            writeBoolean(strings[0], panel.isDefaultState());
        } finally {
            closeSection();
        }
    }

    // Encoded string constants, decoded once when the class is initialised.
    static String[] strings = new String[] {
            decryptToString(toXorChars("")), decryptToString(toXorChars("")),
    };

    /**
     * Only a one-character string gets an extra XOR with a fixed key. Longer strings pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 23;
        }
        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys, chosen by its index modulo five. The
     * result is interned, so equal constants share one instance.
     */
    private static String decryptToString(char[] shuffled) {
        for (int i = 0, length = shuffled.length; i < length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 21;
                    break;
                case 1:
                    n = 55;
                    break;
                case 2:
                    n = 17;
                    break;
                case 3:
                    n = 77;
                    break;
                default:
                    n = 23;
                    break;
            }
            shuffled[i] ^= n;
        }
        return new String(shuffled).intern();
    }

}
