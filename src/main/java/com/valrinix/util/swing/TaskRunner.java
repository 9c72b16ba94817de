package com.valrinix.util.swing;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Demo of the progress dialog: runs a countdown task that shows the elapsed seconds in a status label. */
final class TaskRunner implements Runnable {
    final ProgressDialog dialog;
    final JLabel status;
    /** Itself: the demo whose status line the countdown writes to, as the task names it. */
    final TaskRunner target = this, statusPanel = this;

    TaskRunner(ProgressDialog dialog, JLabel status) {
        this.dialog = dialog;
        this.status = status;
    }

    void showMessage(final String message) {
        SwingUtilities.invokeLater(() -> status.setText(message));
    }

    @Override
    public void run() {
        dialog.setTaskAndDisplay(new CountdownTask(this));
    }
}
