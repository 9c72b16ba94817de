/*
 * Abstract base for small transparent status panels that place an icon and a text label side by
 * side in a BorderLayout. Subclasses set the text through getLabel and report through isActive
 * whether the status currently applies. The icon's layout constraint is a static string built once
 * at class load by the two private decoding helpers.
 */
package com.valrinix.survey.dataLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.valrinix.util.ui.IconType;

public abstract class ImageStatusPanel extends JPanel {
    private final JLabel label = new JLabel();
    private static String iconPanelConstraint = decodeString(decodeChars(""));

    public ImageStatusPanel(final IconType icon) {
        super(new BorderLayout());

        final JPanel panel = icon.getResizingImagePanelSameRatio();

        // The preferred size is the icon's own pixel size, and the minimum is pinned to it so the
        // layout cannot shrink the icon below that size.
        panel.setPreferredSize(new Dimension(icon.getImageIcon().getIconWidth(), icon.getImageIcon().getIconHeight()));
        panel.setMinimumSize(panel.getPreferredSize());
        panel.setOpaque(false);

        add(panel, iconPanelConstraint);
        // Added with no constraint, which BorderLayout treats as CENTER, so the label takes the
        // remaining space.
        add(label);

        setOpaque(false);
    }

    public JLabel getLabel() {
        return label;
    }

    public abstract boolean isActive();

    private static char[] decodeChars(final String s) {

        final char[] cArr = s.toCharArray();
        // Only a one-character input gets this extra XOR with a fixed key; longer arrays pass
        // through unchanged.
        if (cArr.length ==  1) {
            cArr[0] = (char) (cArr[0] ^ '\u0011');
        }

        return cArr;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(final char[] cArr) {

        // Each character is XORed with one of five keys picked by its index modulo 5, so index 5
        // reuses the key of index 0; the array is changed in place and the result is interned.
        for (int i = 0, scrambler = 17, length = cArr.length; i < length; ++i) {

            switch (i % 5) {
                case 0:
                    scrambler = 73;
                    break;
                case 1:
                    scrambler = 117;
                    break;
                case 2:
                    scrambler = 120;
                    break;
                case 3:
                    scrambler = 96;
                    break;
                default:
                    scrambler = 17;
                    break;
            }

            cArr[i] = (char) (cArr[i] ^ scrambler);
        }

        return new String(cArr).intern();
    }
}
