/*
 * Builds the header for one JTabbedPane tab: a transparent, left-flowing panel with no gaps that
 * holds a TabTitleLabel and a TabCloseButton. Small empty borders set the spacing. A null pane is
 * rejected with a NullPointerException carrying a constant message. The pane is kept for
 * getTabbedPaneOf, and getMouseListener returns one static TabMouseListener instance to every
 * caller.
 */
package com.valrinix.util.swing;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab header panel that contains a title label and a button
 */
public class TabHeaderPanel extends JPanel {
    private final JTabbedPane tabbedPane;

    public TabHeaderPanel(final JTabbedPane pane) {
        //unset default FlowLayout' gaps
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The check comes after super because the superclass constructor must run first; the label
        // and button are built only for a non-null pane.
        if (pane == null) {
            throw new NullPointerException(strings);
        }
        this.tabbedPane = pane;
        // A non-opaque header lets the tab's own background show through.
        setOpaque(false);

        // The label receives both this panel and the pane, while the close button receives only
        // this panel.
        JLabel label = new TabTitleLabel(this, pane);
        add(label);
        //add more space between the label and the button
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        //tab button
        add(new TabCloseButton(this));
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }

    static JTabbedPane getTabbedPaneOf(TabHeaderPanel tabHeaderPanel) {
        return tabHeaderPanel.tabbedPane;
    }

    static MouseListener getMouseListener() {
        return mouseListener;
    }

    private static String strings = decode(decodeChars(""));

    /**
     * Created once when the class loads, after strings.
     */
    private static final MouseListener mouseListener = new TabMouseListener();

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            // Only a one-character array gets this extra XOR; other arrays pass through unchanged.
            arr[0] = (char) (arr[0] ^ 101);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            switch(j % 5) {
                case 2:
                    rv = 23;
                    break;
                case 0:
                    rv = 16;
                    break;
                case 1:
                    rv = 87;
                    break;
                case 3:
                    rv = 84;
                    break;
                default:
                    rv = 101;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
    
}
