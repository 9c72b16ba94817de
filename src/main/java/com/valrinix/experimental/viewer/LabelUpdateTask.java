/*
 * Runs a label refresh for the tabbed panel. It copies the current view's label into the info
 * label, then builds a heading label bound to the model's title. It also binds the list panel's
 * visibility to the resolver's visible binding, and puts the new label in that list panel in place
 * of its content.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.ui.FontSize;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

class LabelUpdateTask implements Runnable {
    final BaseViewerModel model;
    final TabbedViewerPanel2 panel;

    LabelUpdateTask(final TabbedViewerPanel2 panel, final BaseViewerModel model) {
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void run() {
        TabbedViewerPanel2.getInfoLabel(this.panel).setText(TabbedViewerPanel2.getCurrentView(this.panel).getLabel());
        final JLabel label = ComponentFactory.createLabel((ValueWrapper) this.model.titleBinding);
        label.setFont(FontSize.HEADING.getFont());
        // Alignment 0 is SwingConstants.CENTER.
        label.setHorizontalAlignment(0);
        // The label must be opaque for the white background to be painted.
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        ComponentFactory.bindVisibleAll((ValueWrapper) TabbedViewerPanel2.getResolver(this.panel).visibleBinding, (Component[]) new ContentPanel[] { TabbedViewerPanel2.getListPanel(this.panel) });
        TabbedViewerPanel2.getListPanel(this.panel).setContent(label);
    }
}
