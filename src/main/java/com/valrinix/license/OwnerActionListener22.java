package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forward step of a licence dialog panel; refreshes the dialog's title from the licence now held.
 */
class OwnerActionListener22 implements ActionListener {
    final NavigationPanel owner;

    OwnerActionListener22(NavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Changes no panel and no licence; it only asks the owner to refresh its title.
        owner.updateTitle();
    }
}
