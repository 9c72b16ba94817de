/*
 * Action listener that forwards any action event to its CrossplotPanel by calling
 * showLithofluidDialog, ignoring the event itself.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LithofluidDialogAction implements ActionListener {
    final CrossplotPanel owner;

    LithofluidDialogAction(CrossplotPanel crossplotpanel) {
        owner = crossplotpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.showLithofluidDialog();
    }
}
