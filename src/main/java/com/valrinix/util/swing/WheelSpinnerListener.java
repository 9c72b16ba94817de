package com.valrinix.util.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JSpinner;

/** Steps the spinner's value up when the wheel turns up, down when it turns down. */
final class WheelSpinnerListener implements MouseWheelListener {
    final JSpinner spinner;

    WheelSpinnerListener(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // A disabled spinner ignores the wheel.
        if (!spinner.isEnabled())
            return;
        // A negative rotation means the wheel turned up. Both next and previous give null at the
        // model's bound, and the value then stays as it is.
        Object value = e.getWheelRotation() < 0 ? spinner.getNextValue() : spinner.getPreviousValue();
        if (value != null)
            spinner.setValue(value);
    }
}
