/*
 * Keeps a SlidingRangePanel's text field in step with its slider by mapping the slider's index to
 * a range value. While the user drags, only onSpinnerChanged runs; once the slider settles, the
 * field's value is set.
 */
package com.valrinix.util.swing;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
    final SlidingRangePanel panel;

    SliderChangeListener(SlidingRangePanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        JSlider slider = (JSlider) evt.getSource();
        int val = slider.getValue();
        Double internal = SlidingRangePanel.sliderToValueOf(panel, val);
        if (!slider.getValueIsAdjusting()) {
            SlidingRangePanel.getSpinnerOf (panel).setValue(internal);
        } else {
            panel.onSpinnerChanged(internal);
        }
    }
}
