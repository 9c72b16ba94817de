/*
 * When run, builds and shows a window listing JVM system properties in a form, one label and one
 * wrapping text area per property, inside a scroll pane. A button beside it uses
 * ScreenCapture.createCaptureAction on that scroll pane. Two static strings supply the form's
 * column layout and the button's BorderLayout position.
 */
package com.valrinix.util.ui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class SystemPropertiesDialog implements Runnable {
    private static String[] strings = new String[]{ xorDecode(xorChars("")), xorDecode(xorChars("")) };

    @Override
    public void run() {
        int flag = ErrorDialogs.debugFlag;
        // DefaultFormBuilder places each appended component in the next cell of a FormLayout whose
        // columns come from strings[1], so each key label is followed by its value area.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1]));
        builder.setDefaultDialogBorder();
        Properties p = System.getProperties();
        // Each key is turned into a String with toString(), and that string is used to look up the
        // value.
        for (Object o : p.keySet()) {
            builder.append(o.toString());
            // Zero rows and 120 columns; with line wrapping on, long values such as class paths
            // wrap instead of widening the form.
            JTextArea area = new JTextArea(p.getProperty(o.toString()), 0, 120);
            area.setLineWrap(true);
            builder.append(area);
            if (flag != 0) {
                break;
            }
        }

        JScrollPane scrollPane;
        JFrame jf;
        JButton button;
        scrollPane = new JScrollPane(builder.getPanel());
        jf = new JFrame();
        jf.setLayout(new BorderLayout());
        // 3 is JFrame.EXIT_ON_CLOSE, so closing this window ends the whole application.
        jf.setDefaultCloseOperation(3);
        jf.add(scrollPane);
        button = new JButton(ScreenCapture.createCaptureAction(scrollPane));
        // strings[0] is the BorderLayout constraint that places the capture button beside the
        // scroll pane.
        jf.add(button, strings[0]);
        jf.setSize(1000, 600);
        jf.setVisible(true);
    }

    /**
     * A one-character input is XORed with a fixed mask before xorDecode; other lengths pass
     * through unchanged, in the same array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (1 == chars.length) {
            chars[0] ^= 0x3E;
        }
        return chars;
    }

    // XOR each character with a key that cycles through five values
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
