/*
 * On a resize, lays out the comparison view's headers, corners and inner left info views. The
 * corner height is 1 plus the heights of both column headers. The corners get widths 22 and 15,
 * and when width is 0 the outer header view gets the scroll pane width minus those two. Each inner
 * view is fixed at the stored width by the scroll pane height less the horizontal scroll bar, and
 * then the panel is revalidated and repainted.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;

import com.valrinix.util.swing.SwingDialogs;

class ScrollPaneResizeListener extends ComponentAdapter {
    final ScrollGridView container;
    final int width;
    final JComponent leftCorner;
    final JComponent scrollBarCorner;
    final List components;
    final JPanel panel;
    final ComparisonPanelBuilder scrollPane;

    ScrollPaneResizeListener(ComparisonPanelBuilder scrollPane, ScrollGridView container, int width, JComponent leftCorner, JComponent scrollBarCorner, List components, JPanel panel) {
        this.scrollPane = scrollPane;
        this.container = container;
        this.width = width;
        this.leftCorner = leftCorner;
        this.scrollBarCorner = scrollBarCorner;
        this.components = components;
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        boolean verbose = BaseViewerPanel.verbose;
        final Dimension scrollPaneSize = this.scrollPane.scrollPane.getSize();
        final JViewport columnHeader = this.scrollPane.scrollPane.getColumnHeader();
        // A missing header counts as 0: headers of 30 and 20 give 51.
        final int headerHeight = 1 +
                (columnHeader == null ? 0 : columnHeader.getHeight()) +
                (this.container.getScrollPane().getColumnHeader() == null ? 0 : this.container.getScrollPane().getColumnHeader().getHeight());
        if (columnHeader != null && width == 0) {
            // An 800-pixel-wide scroll pane gives 763, leaving 22 and 15 for the two corner
            // components handled below.
            final int leftViewWidth = scrollPaneSize.width - 22 - 15;
            // compute and set width for outer left info view
            JComponent leftView = (JComponent) columnHeader.getView();
            // The width and the header height are passed to setLocationIfVisible, and the view is
            // revalidated and repainted so the change shows at once.
            SwingDialogs.setLocationIfVisible(leftView, leftViewWidth, columnHeader.getHeight());
            leftView.revalidate();
            leftView.repaint();
        }
        // compute locations for corner components
        SwingDialogs.setLocationIfVisible(leftCorner, 22, headerHeight);
        SwingDialogs.setLocationIfVisible(scrollBarCorner, 15, headerHeight);
        final int scrollBarHeight = this.scrollPane.scrollPane.getHorizontalScrollBar().getHeight();
        // compute and set size for inner left info views
        final Dimension leftInfoSize = new Dimension(width, scrollPaneSize.height - scrollBarHeight);
        for (Iterator leftViewIterator = components.iterator(); leftViewIterator.hasNext(); ) {
            JComponent inner = (JComponent) leftViewIterator.next();
            SwingDialogs.setFixedSize(inner, leftInfoSize);
            // When verbose is set, only the first inner view is sized.
            if (verbose) break;
        }
        panel.revalidate();
        panel.repaint();
    }
}
