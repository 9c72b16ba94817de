/*
 * Asks the user for a command line in an input dialog over the file chooser panel. The chosen
 * file's absolute path is filled into that command with String.format, the result is printed, and
 * it is started as a process through Runtime.exec. Any failure is printed as a stack trace rather
 * than shown to the user.
 */
package com.valrinix.util.ui;

import java.io.File;

import javax.swing.JOptionPane;

class CommandRunnerTask implements Runnable {

    final File f;
    final FileChooserPanel fileChooserPanel;

    CommandRunnerTask(final FileChooserPanel fileChooserPanel2, final File f2) {
        fileChooserPanel = fileChooserPanel2;
       f = f2;
    }

    private static final char[] XOR_DECODE_TABLE = { (char)4, (char)49, (char)54, (char)113, (char)59 };

    private static String[] texts = { xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };

    @Override
    public void run() {
        try {
            final String cmd = (String) JOptionPane.showInputDialog(fileChooserPanel, texts[3], texts[1],
                    JOptionPane.QUESTION_MESSAGE, null, null, texts[0]);

            // A cancelled dialog returns null; that case and a blank entry end the task without
            // running anything.
            if (cmd == null || "".equals(cmd.trim())) return;

            // The entry is used as a format pattern, so a %s in it receives the path; a malformed
            // % sequence throws and is caught below.
            final String finalCmd = String.format(cmd, f.getAbsolutePath());
            System.out.println(texts[2] + finalCmd);

            Runtime.getRuntime().exec(finalCmd);

        } catch (final Exception e) {
            e.printStackTrace();
        }
   }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 59;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ XOR_DECODE_TABLE[i % 5]);
        }
        return new String(chars).intern();
    }

}
