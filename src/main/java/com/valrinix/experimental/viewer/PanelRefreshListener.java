/*
 * Replaces a panel's contents with a fresh wavelet panel from an AbstractCurvePanel, after
 * switching the wavelet field type to the from-file source. The layout constraint for the new
 * child is decoded once, when the class loads.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PanelRefreshListener implements ActionListener
{
    final JPanel panel;
    final AbstractCurvePanel owner;
    private static String layoutConstraint = decodeString(decodeChars(""));
    
    PanelRefreshListener(final AbstractCurvePanel createPage, final JPanel newPanel) {
        this.owner = createPage;
        this.panel = newPanel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.panel.removeAll();
        // The field type is set, with notification, before createWaveletPanel runs, so the new
        // panel is created after the state already says from file.
        this.owner.state.fieldType.setValueNotify(WaveletFieldSource.WAVELET_FIELD_FROM_FILE);
        this.panel.add(this.owner.createWaveletPanel(), PanelRefreshListener.layoutConstraint);
        // Swing needs revalidate after removeAll and add to lay out the new child, and repaint to
        // clear what the removed children drew.
        this.panel.revalidate();
        this.panel.repaint();
    }

    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
