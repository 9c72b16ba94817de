package com.valrinix.util.swing;

import java.awt.Font;

import javax.swing.JLabel;

/** The title of a labelled value row, set in bold. */
public class TitleLabel extends JLabel {
    public TitleLabel() {
        // Derived from the label's current font, so the look and feel's family and size are kept.
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
