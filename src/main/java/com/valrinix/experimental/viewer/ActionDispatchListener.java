/*
 * Listens for one specific action command and, when it arrives, copies the rows from the owning
 * dialog builder's picker panel into its data model as points. Events with any other command are
 * ignored. The expected command is computed once when the class loads and is shared by every
 * instance.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatchListener implements ActionListener {
    final SaveDialogBuilder owner;
    /**
     * Built in the static initializer; compared by equals against each incoming event's command.
     */
    private static String actionCommand;

    ActionDispatchListener(SaveDialogBuilder builder) {
        owner = builder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the matching command continues; every other action from shared sources returns here
        // with no effect.
        if (!event.getActionCommand().equals(actionCommand))
            return;
        // Reads the picker's current rows at event time, so the model gets whatever the panel
        // holds when the action fires.
        SaveDialogBuilder.getDataModel(owner).setPoints(SaveDialogBuilder.getPickerPanel(owner).getRows());
    }

    /**
     * Flips a one-character string with a fixed key; longer or empty input is returned unchanged.
     */
    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            cs[0] = (char) ((int) cs[0] ^ '*');
        }
        return cs;
    }

    /**
     * XORs each char with a key that cycles every five positions and interns the result.
     */
    private static String xorString(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            cs[i] = (char) ((int) cs[i] ^ (i % 5 == 0 ? 'b' : (i % 5 == 1 ? ';' : (i % 5 == 2 ? 'c' : (i % 5 == 3 ? 'O' : '*')))));
        }
        return new String(cs).intern();
    }

    static {
        actionCommand = xorString(xorChars(""));
    }
}
