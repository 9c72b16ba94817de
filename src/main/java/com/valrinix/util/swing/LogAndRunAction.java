package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Logs the task, lets it report and cancels the callback.
 * @see MessageDialog
 */

class LogAndRunAction implements ActionListener
{
    /** where the interesting task results occur. */
    final ReportingTask task;
    /** task that is cancelled afterwards. */
    final ProgressTask callback;

    /** the parent dialog box. */
    final MessageDialog owner;

    LogAndRunAction(MessageDialog dialog, ReportingTask task, ProgressTask callback)
    {
        this.owner = dialog;
        this.task = task;
        this.callback = callback;
    }//ctor

    /** define Swing callback action. */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        MessageDialog.getLogger().fine(message);
        MessageDialog.getLogger().fine(task.describe());
        task.report();
        callback.setCancelled(true);
    }

    private static String message = decode(prepare(""));

    /** Prepares an encoded literal for decoding. */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 9;
        return chars;
    }

    /** Decodes a literal with a rotating XOR mask. */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 52; break;
                case 1: mask = 79; break;
                case 2: mask = 48; break;
                case 3: mask = 2; break;
                default: mask = 9; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}//class LogAndRunAction
