/*
 * Action listener that rebuilds the contents of a panel: it clears it, switches the owner's
 * wavelet field type to the selector source, then adds the owner's seismic panel under a layout
 * constraint and asks Swing to lay out and redraw.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PanelRefreshAction implements ActionListener {
    final JPanel panel;
    final AbstractCurvePanel owner;

    PanelRefreshAction(AbstractCurvePanel owner, JPanel parentComponent) {
        this.owner = owner;
        this.panel = parentComponent;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        panel.removeAll();
        // The field type is set, with notification, before seismicPanelOf is called and the panel
        // is added.
        owner.state.fieldType.setValueNotify(WaveletFieldSource.WAVELET_FIELD_FROM_SELECTOR);
        panel.add(AbstractCurvePanel.seismicPanelOf(owner), constraint);
        // After removeAll and add, revalidate re-runs the layout and repaint redraws the area the
        // removed components covered.
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Layout constraint for the added panel, decoded once at class initialisation by the two
     * helpers below.
     */
    private static String constraint = decodeString(toXorChars(""));
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x3d;
        return chars;
    }


    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, then
     * interns the string.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for(int i = 0; i < len; ++i) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x44;
                    break;
                case 1:
                    chars[i] ^= 0x35;
                    break;
                case 2:
                    chars[i] ^= 0x44;
                    break;
                case 3:
                    chars[i] ^= 0x2d;
                    break;
                case 4:
                    chars[i] ^= 0x3d;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
