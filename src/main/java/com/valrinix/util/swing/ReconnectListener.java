/*
 * On an action, cancels the given task, marks the owner's task as cancelled, then removes the
 * refresh timer's listeners and stops the timer. When the owner is quiet, it then waits five
 * seconds on the calling thread and replaces the button panel's contents with a centred bar
 * holding only the hide button.
 */
package com.valrinix.util.swing;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReconnectListener implements ActionListener {
    final ResultTask task;
    final ProgressPanel2 owner;
    private static String logMessage = decodeString(decodeChars(""));

    ReconnectListener(ProgressPanel2 owner, ResultTask t) {
        this.owner = owner;
        this.task = t;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The flag is read once; when it is set, the removal loop stops after the first listener.
        boolean loopBreak = SwingDialogs.loopBreak;

        ProgressPanel2.getLogger().fine(logMessage);
        ProgressPanel2.getLogger().fine(task.getThreadName());

        task.cancel();
        ProgressPanel2.getTaskOf(owner).setCancelled(true);
        ActionListener[] alist = owner.refreshTimer.getActionListeners();
        for (ActionListener al : alist) {
            owner.refreshTimer.removeActionListener(al);
            if (loopBreak) break;
        }

        // The timer is stopped only after its listeners are detached.
        owner.refreshTimer.stop();

        if (ProgressPanel2.isQuiet(owner)) {
            try {
                // sleep is static and pauses whichever thread runs this listener for 5000 ms; on
                // the event dispatch thread no other events are handled meanwhile.
                Thread.currentThread().sleep(5000L);
            } catch (InterruptedException e) {
                // An interrupt only prints the trace; the button panel is still rebuilt.
                e.printStackTrace();
            }

            // The panel is emptied, refilled, then revalidated and repainted so Swing lays it out
            // again and draws the new bar.
            ProgressPanel2.getButtonPanel(owner).removeAll();
            ProgressPanel2.getButtonPanel(owner).add(ButtonBarFactory.buildCenteredBar(owner.hideButton));
            ProgressPanel2.getButtonPanel(owner).revalidate();
            ProgressPanel2.getButtonPanel(owner).repaint();
        }
    }

    private static char[] decodeChars(String input) {

        char[] chars = input.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x56;
        return chars;
    }

    private static String decodeString(char[] chars) {

        for (int i=0,toRead = chars.length; toRead > i; i++) {
            final char sti = chars[i];
            int u5 = sti ^ (i % 5 == 1 ? 0x36 : (i % 5 == 0 ? 0x28 : (i % 5 == 2 ? 0x42 : (i % 5 == 3 ? 0x18 : 0x56))));
            chars[i] = (char) u5;
        }
        return new String(chars).intern();
    }
}
