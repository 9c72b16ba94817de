/*
 * Subclass of the library license dialog whose start hook first builds the application's main
 * window through initWindow and then runs the base start behaviour.
 */
package com.valrinix.log.ui.fluid;

import javax.swing.JFrame;

class LicenseDialog extends com.valrinix.license.LicenseDialog {
    final WellApplication ding;

    public LicenseDialog(WellApplication application, JFrame frame,
                         String pathSeg) {
        super(frame, pathSeg);
        this.ding = application;
    }

    @Override
    public void onStarted() {
        WellApplication.initWindow(this.ding);
        super.onStarted();
    }
}
