/*
 * Shows an information dialog whose text is a fixed prefix followed by the given message. The
 * dialog is owned by the window of the export task's owner. The dialog appears only when run is
 * called, not when the task is constructed.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ErrorDialogs;

class MessageTask implements Runnable {

    final CsvExportTask target;
    final String message;
    private static final String name;

    MessageTask(final CsvExportTask exportTask, final String s) {
        this.target = exportTask;
        this.message = s;
    }

    @Override
    public void run() {
        // Prefix and message are joined with no separator.
        ErrorDialogs.showInfo(NostradamusWorkflowController.ownerOf(target.owner), name + message);
    }

    // Decodes the message prefix.
    static {
        // Builds the prefix with the same per-position XOR scheme, cycling over five keys by index
        // modulo 5.
        final char[] chars = toXorChars("");
        for (int i = 0, stop = chars.length; i < stop; i++) {
            int value;
            switch (i % 5) {
                case 0:
                    value = 0x23;
                    break;
                case 1:
                    value = 0x2e;
                    break;
                case 2:
                    value = 0x2c;
                    break;
                case 3:
                    value = 0x1c;
                    break;
                default:
                    value = 0x24;
            }
            chars[i] ^= value;
        }
        name = new String(chars).intern();
    }

    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

}
