/*
 * On any action, calls onSecond on the dialog's current handler when one is set. The dialog is
 * hidden in both cases.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ResetActionListener implements ActionListener {
    final AboutDialog owner;

/*package*/ ResetActionListener(AboutDialog owner) {
    this.owner = owner;
}
    @Override
    public void actionPerformed(final ActionEvent evt) {
    // getCurrent is read twice, once for the null check and once for the call.
    if (AboutDialog.getCurrent(owner) != null) {
        AboutDialog.getCurrent(owner).onSecond();
    }

                    AboutDialog.hideDialog(owner);
                }
            }
