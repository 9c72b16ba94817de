/*
 * Shows a caller-supplied Swing component in a new dialog each time it is run, so it can be passed
 * to anything that accepts a Runnable. The dialog title is a class-wide string built once at class
 * load by the XOR decoding helpers below.
 */
package com.valrinix.skippy;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JDialog;

import com.valrinix.util.ui.IconType;

class ComponentDialog implements Runnable {
    public ComponentDialog(JComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        // A new dialog is built on every run, so running the same instance twice opens two windows
        // that share one component.
        JDialog dlg = new JDialog();
        dlg.setTitle(title);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setPreferredSize(new Dimension(800, 600));
        dlg.addKeyListener(new KeyHandler(dlg));
        dlg.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
        dlg.add(component);
        // pack follows add so the layout includes the component and honours the 800 by 600
        // preferred size before setVisible shows the window.
        dlg.pack();
        dlg.setVisible(true);
    }

    final JComponent component;
    /**
     * Only a one-character input gets this extra XOR with 0x38 before the cycling key; longer
     * inputs pass through untouched.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }

        return chars;
    }

    // XORs each character with the cycling key in strLo
    private static String decode(char[] chars) {
        char[] result = chars;
        for (int i = 0, n = result.length; i < n; i++) {
            // The key index wraps with i % 5, so the sixth character reuses strLo[0]; the array is
            // changed in place and then copied into the String.
            result[i] ^= strLo[i % strLo.length];
        }

        return new String(result).intern();
    }

    /**
     * Declared before title because static initializers run in textual order, so the key is set
     * when title's initializer calls decode.
     */
    private static char[] strLo = new char[] { 37, 117, 102, 48, 56 };
    private static String title = decode(toChars(""));
}
