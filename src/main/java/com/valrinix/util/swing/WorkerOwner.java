package com.valrinix.util.swing;

/** Demo of the progress dialog: shows it running a counting task. */
final class WorkerOwner implements Runnable {
    final ProgressDialog dialog;

    WorkerOwner(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The worker gets this owner as its reference back.
        dialog.setTaskAndDisplay(new CountingWorker(this));
    }
}
