/*
 * Shows the selector panel only while the observed list's size2 result reaches the threshold, and
 * rechecks on each value update. Removals and list replacements do not change visibility.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import javax.swing.JPanel;

final class PanelVisibilityListener implements com.valrinix.util.ValueListener {
    final JPanel selectorPanel;
    final com.valrinix.util.ObservableList source;
    final int threshold;

    PanelVisibilityListener(JPanel panel, com.valrinix.util.ObservableList source1, int i) {
        selectorPanel = panel;
        source = source1;
        threshold = i;
    }

    @Override
    public void updateValue(Object obj) {
        // With a threshold of 2, a size2 result of 1 hides the panel and 2 shows it.
        selectorPanel.setVisible(source.size2() >= threshold);
    }

    @Override
    public void removeValue(Object obj) {
    }

    @Override
    public void updateLists(List list, List list1) {
    }
}
