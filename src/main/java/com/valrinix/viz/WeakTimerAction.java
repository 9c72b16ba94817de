package com.valrinix.viz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;

/** Repaint timer action that holds its panel weakly and stops the timer once the panel is gone. */
class WeakTimerAction implements ActionListener {
    final WeakReference ref;
    final Timer timer;

    WeakTimerAction(WeakReference ref, Timer timer) {
        this.ref = ref;
        this.timer = timer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The weak hold lets the panel be collected while the timer still runs; the timer then
        // stops itself.
        AxesPanel panel = (AxesPanel) ref.get();
        if (panel == null) {
            timer.stop();
            return;
        }
        AxesPanel.requestRepaintOf(panel);
    }
}
