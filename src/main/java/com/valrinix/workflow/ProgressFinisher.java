/*
 * Completes a run panel's display: progress bar set determinate at 100, run button hidden.
 */
package com.valrinix.workflow;

class ProgressFinisher implements Runnable {
final RunPanel  task;

ProgressFinisher(RunPanel rp) {
this.task=rp;
}

@Override
public void run() {
RunPanel.getProgressBar(task).setIndeterminate(false);
RunPanel.getProgressBar(task).setValue(100);

RunPanel.getRunButton(task).setVisible(false);
}
}
