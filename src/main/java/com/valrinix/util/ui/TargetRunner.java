/*
 * Runnable that calls reload on the message panel given at construction each time it runs.
 */
package com.valrinix.util.ui;

class TargetRunner implements Runnable {

    final MessagePanel target;

    TargetRunner(MessagePanel target1) {
        target = target1;
    }

    @Override
    public void run() {
        target.reload();
    }

}
