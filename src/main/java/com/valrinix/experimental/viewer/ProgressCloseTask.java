/*
 * A Runnable whose run closes the progress dialog it was built with; it also holds the horizon
 * panel passed in.
 */
package com.valrinix.experimental.viewer;

class ProgressCloseTask implements Runnable {
    final ProgressDialog dialog;
    final HorizonPanel panel;

    ProgressCloseTask( HorizonPanel horizonPanel, ProgressDialog progressDialog ) {
        panel = horizonPanel;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        dialog.close();
    }
}
