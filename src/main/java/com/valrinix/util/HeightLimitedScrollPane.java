package com.valrinix.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/** Scroll pane no taller than the given height, or than its content when that is smaller. */
final class HeightLimitedScrollPane extends JScrollPane {
    final int maxHeight;
    final Component content;

    HeightLimitedScrollPane(Component view, int maxHeight, Component content) {
        super(view);
        this.maxHeight = maxHeight;
        this.content = content;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int contentHeight = content.getPreferredSize().height + getInsets().top + getInsets().bottom;
        // The insets are added so the content fits without a scroll bar. For example, with
        // maxHeight 200, content 150, insets 2 and 2 and an own preferred height of 100, the
        // height is min(200, max(100, 154)) = 154.
        return new Dimension(size.width, Math.min(maxHeight, Math.max(size.height, contentHeight)));
    }
}
