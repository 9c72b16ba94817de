/*
 * Removes one fixed item from the owning panel's item list whenever its action fires; both the
 * item and the panel are captured at construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductActionListener implements ActionListener {
    final SettingsHolder item;
    final ItemListPanel owner;

    ProductActionListener(ItemListPanel itemlistpanel, SettingsHolder settingsholder) {
        owner = itemlistpanel;
        item = settingsholder;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ItemListPanel.getItems(owner).removeItem(item);
    }
}
