/*
 * On an action, calls the view model's license-expiry check and then saves through the save dialog
 * builder, in that order.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final SaveDialogBuilder owner;

    ResetActionListener(SaveDialogBuilder saveDialogBuilder) {
        owner = saveDialogBuilder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        SaveDialogBuilder.getViewModel(owner).checkLicenseNotExpired();
        SaveDialogBuilder.saveFileOf(owner);
    }
}
