/*
 * A button handler that disables the button, validates the loader, and then replaces everything in
 * the panel with a single label. The label's text is one of two strings decoded at class
 * initialization, chosen by whether the loader is valid after validation.
 */
package com.valrinix.experimental.viewer.model.volume;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RefreshAction implements ActionListener {
    final JButton button;
    final VolumeFileLoader request;
    final JPanel panel;

    final ExportWorker owner;

    private static String[] encodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    RefreshAction(ExportWorker exportWorker, JButton refreshButton, VolumeFileLoader loader, JPanel panel) {
        this.owner = exportWorker;
        this.button = refreshButton;
        this.request = loader;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The button is disabled before validation, and Swing fires no action events from a
        // disabled button; nothing in this handler enables it again.
        button.setEnabled(false);
        VolumeFileLoader.validate(request);
        // The panel's layout has to be redone after its children change, which is why revalidate
        // follows removeAll and add; without it the new label may not show.
        panel.removeAll();
        // Entry 1 is shown when validation succeeded and entry 0 otherwise.
        panel.add(new JLabel(VolumeFileLoader.isValid(request) ? encodedStrings[1] : encodedStrings[0]));
        panel.revalidate();
    }

    /**
     * Only a single-character string has its char XORed with 'q' before decoding.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 'q');
        return chars;
    }

    // Decodes a string constant by XOR-ing each char with a repeating five-char key.
    private static String xorDecode(char[] chars) {
        // Each position i is XORed in place with the key chosen by i mod 5; for example, positions
        // 2 and 7 both use 31.
        for (int i = 0, j = chars.length; i < j; i++) {
            char xorChar;
            switch (i % 5) {
                case 0:
                    xorChar = 'W';
                    break;
                case 1:
                    xorChar = '!';
                    break;
                case 2:
                    xorChar = 31;
                    break;
                case 3:
                    xorChar = '@';
                    break;
                default:
                    xorChar = 'q';
                    break;
            }
            chars[i] = (char) (chars[i] ^ xorChar);
        }
        return new String(chars).intern();
    }
}
