/*
 * Action listener that opens a help page in a viewer frame over the focused frame. The page
 * location and the error texts come from labels, built once at class load. If the viewer fails
 * with an IOException, the user sees an error dialog and the exception is logged as a warning.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.VfsUtils;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.captaincook.commonui.HelpViewerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JOptionPane;

class EntryPanel implements ActionListener {

    final InsightApplication application;

    EntryPanel(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // labels[2] holds the page location, which VfsUtils resolves to a URL.
        URL page = VfsUtils.resolveUrl(labels[2]);
        try {
            new HelpViewerPanel(page).showFrame(GraphicsUtils.getFocusedFrame());
        } catch (IOException e1) {
            // labels[1] is the dialog message and labels[3] its title; labels[0] is the log
            // message below.
            JOptionPane.showMessageDialog(GraphicsUtils.getFocusedFrame(), labels[1], labels[3], JOptionPane.ERROR_MESSAGE);
            InsightApplication.getLogger().log(Level.WARNING, labels[0], e1);
        }
    }

    private static String[] labels = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
    };

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character input gets this first XOR with 0x43; longer or empty inputs go to
        // decode unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    // XOR each character with a rotating five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five positions, so index 7 uses key 34 because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
