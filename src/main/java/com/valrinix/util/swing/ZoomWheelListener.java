package com.valrinix.util.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JSlider;

/** Moves the slider of a sliding range panel by one minor tick per wheel notch. */
final class ZoomWheelListener implements MouseWheelListener {
    final SlidingRangePanel panel;

    ZoomWheelListener(SlidingRangePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        JSlider slider = (JSlider) e.getSource();
        if (!slider.isEnabled())
            return;
        int step = Math.max(1, slider.getMinorTickSpacing());
        slider.setValue(slider.getValue() - e.getWheelRotation() * step);
    }
}
