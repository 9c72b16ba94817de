/*
 * Swing action that, when fired, opens a file dialog for reading, filtered to archives and placed
 * on the process's container, and hands the result to a ProcessLoadHandler made with this action.
 * Its name and dialog texts come from a table built once at class load by XOR-decoding, so the
 * static block must finish before the constructor reads it.
 */
package com.valrinix.workflow;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that opens a file dialog for the given process.
 *
 */
public class ShowProcessAction extends AbstractAction {
    private WorkflowModel process;
    static {
        String[] decoded = new String[3];
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        // The field below has no initializer, so the array assigned here is kept.
        strings = decoded;
    }
    private static String[] strings;

    /**
     * Create the action linked to the given process
     *
     * @param process The process to use in the load
     */
    public ShowProcessAction(final WorkflowModel process) {
        super(strings[0]);
        this.process = process;

    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        FileDialogs.openForReading(strings[2], FileNameFilter.ARCHIVE_FILTER_12, strings[1], process.getContainer(), new ProcessLoadHandler(this));
    }

    static WorkflowModel getProcess(final ShowProcessAction action) {
        return action.process;
    }

    private static char[] toXorChars(final String str) {
        final char[] bytes = str.toCharArray();
        // A one-character input is first flipped with 91, then goes through the position-keyed
        // pass in xorDecode.
        if (bytes.length ==  1) {
            final char b = bytes[0];
            bytes[0] = (char) (b ^ 91);
        }
        return bytes;
    }

    private static String xorDecode(final char[] bytes) {
        for (int n = bytes.length, i = 0; n > i; i++) {
            bytes[i] ^= (i % 5 == 0) ? 6 : ((i % 5 == 1) ? 125 : ((i % 5 == 2) ? 65 : ((i % 5 == 3) ? 33 : 91)));
        }
        return new String(bytes).intern();
    }
}
