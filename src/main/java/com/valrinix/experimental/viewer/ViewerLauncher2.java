/*
 * Opens a standalone 700 by 420 window, titled from a static string, holding a FileViewerPanel
 * built with no owner and a new WaveletSettings.
 */
package com.valrinix.experimental.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

final class ViewerLauncher2 implements Runnable {
    private static String s;

    @Override
    public void run() {
        final WaveletSettings tool = new WaveletSettings();
        final JFrame frame = new JFrame(ViewerLauncher2.s);
        frame.setLayout(new BorderLayout());
        // The tool object is created here and passed only to the panel.
        final FileViewerPanel panel = new FileViewerPanel(null, tool);
        frame.add(panel);
        frame.setSize(new Dimension(700, 420));
        // 3 is JFrame.EXIT_ON_CLOSE, so closing this window ends the JVM.
        frame.setDefaultCloseOperation(3);
        // Shown last, so the frame appears with its layout, content and size already set.
        frame.setVisible(true);
    }

    // first pass of the XOR string decoding
    private static char[] toXorChars(final String s) {
        final char[] result = s.toCharArray();
        // Only one-character strings are changed here.
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '\u0011');
        }
        return result;
    }

    // second pass of the XOR string decoding, with a five-byte key
    private static String fromXorChars(final char[] chars) {
        int m = chars.length;
        int n = 0;
        // The key is picked by index modulo 5 and repeats every five characters.
        while (m > n) {
            int xorValue = 0;
            switch (n % 5) {
                case 0: {
                    xorValue = 94;
                    break;
                }
                case 1: {
                    xorValue = 80;
                    break;
                }
                case 2: {
                    xorValue = 33;
                    break;
                }
                case 3: {
                    xorValue = 126;
                    break;
                }
                default: {
                    xorValue = 17;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ xorValue);
            ++n;
            m = chars.length;
        }
        return new String(chars).intern();
    }

    static {
        // Sets the frame title used by run.
        ViewerLauncher2.s = fromXorChars(toXorChars(""));
    }
}
