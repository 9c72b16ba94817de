/*
 * Runs a fixed array of WellRule checkers over a well's metadata. collectProblems merges the
 * checkers' messages into one sorted, duplicate-free list, which validate turns into a
 * ValidationException and showProblems into an error dialog, both only when error-severity
 * messages exist. requiresInput asks the checkers whether any of them needs input of the given
 * kinds.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.well.InputRequirement;
import com.valrinix.earth.well.WellMeta;
import com.valrinix.earth.well.WellRule;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.MessageType;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public class WellValidator {
    private static String dialogTitle;

    static {
        dialogTitle = xorToString(xorToChars(""));
    }

    /**
     * Kept as the array passed in; it is not copied.
     */
    private final WellRule[] checkers;

    public WellValidator(WellRule[] checkers) {
        this.checkers = checkers;
    }

    MessageList collectProblems(WellMeta meta) {
        boolean assertionsDisabled = WellEditorPanel.testing;
        // The TreeSet drops messages reported by more than one checker and keeps the rest in their
        // natural order; with WellEditorPanel.testing false every checker is consulted.
        Set msgs = new TreeSet<>();
        for (WellRule checker : this.checkers) {
            msgs.addAll(checker.getProblemsWith(meta, true));
            if (!assertionsDisabled) continue;
            break;
        }
        MessageList results = new MessageList();
        results.addAll(msgs);
        return results;
    }

    public void validate(WellMeta meta) throws ValidationException {
        // A null meta passes without consulting any checker.
        if (meta == null) {
            return;
        }
        MessageList problems = this.collectProblems(meta);
        // Only error severity fails validation; messages of other severities are tolerated.
        if (problems.getBySeverity(MessageType.error).length > 0) {
            throw problems.toValidationException(MessageType.error);
        }
    }

    public boolean requiresInput(InputRequirement... reqs) throws ValidationException {
        boolean assertionsDisabled = WellEditorPanel.testing;
        // With WellEditorPanel.testing false this returns true at the first checker that needs any
        // given requirement; no checkers or no requirements give false.
        for (WellRule checker : this.checkers) {
            for (InputRequirement req : reqs) {
                if (!checker.needsInputFrom(req)) {
                    if (assertionsDisabled) break;
                    continue;
                }
                return true;
            }
            if (!assertionsDisabled) continue;
            return false;
        }
        return false;
    }

    public boolean showProblems(Component parent, WellMeta meta) {
        MessageList problems = this.collectProblems(meta);
        if (problems.getBySeverity(MessageType.error).length > 0) {
            // Message type 0 is JOptionPane.ERROR_MESSAGE; returning false tells the caller not to
            // proceed.
            JOptionPane.showMessageDialog(parent, new MessagePanel(problems), dialogTitle, 0);
            return false;
        }
        return true;
    }

    // Decodes the obfuscated string constants of this class.
    private static char[] xorToChars(String encXOR) {
        char[] XORChars = encXOR.toCharArray();
        if (XORChars.length ==  1) {
            XORChars[0] = (char)(XORChars[0] ^ 64);
        }
        return XORChars;
    }

    private static String xorToString(char[] encChars) {
        int i = 0;
        int length = encChars.length;
        while (length > i) {
            // Same scheme as TimeDepthPanel's decoder but with this class's own five keys, cycled
            // by index modulo 5.
            encChars[i] = (char)(encChars[i] ^ (i % 5 == 0 ? 111 : (i % 5 == 1 ? 20 : (i % 5 == 2 ? 55 : (i % 5 == 3 ? 55 : 64)))));
            ++i;
        }
        return new String(encChars).intern();
    }
}
