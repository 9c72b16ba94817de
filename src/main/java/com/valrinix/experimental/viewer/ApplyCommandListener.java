/*
 * Copies the rows edited in a SavePanelBuilder's list panel into its settings when an action with
 * the expected command arrives, and ignores every other command.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyCommandListener implements ActionListener {
    final SavePanelBuilder session;
    /**
     * Compared with the event's command by equals; built once at class load with the same two-step
     * transform defined below.
     */
    private static String expectedCommand = xorToString(xorChars(""));

    ApplyCommandListener(SavePanelBuilder session1) {
        session = session1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // equals is called on the event's command, so an event whose command is null throws here.
        if (!event.getActionCommand().equals(expectedCommand))
            return;

        // Rows are read from the list panel and written to the settings object through
        // SavePanelBuilder's static accessors.
        SavePanelBuilder.getSettings(session).setRows(SavePanelBuilder.getListPanel(session).getRows());
    }

    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x23;

        return cs;
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and interns the result.
     */
    private static String xorToString(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 35;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
