/*
 * When run, shows the given window by making it visible.
 */
package com.valrinix.util;

class EnableRunnable implements Runnable {

    final AbstractWindowView window;

    EnableRunnable(AbstractWindowView window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.setWindowVisible(true);
    }
}
