/*
 * Builds a ToolAction from a name, short description, mnemonic and icon; its actionPerformed takes
 * no action.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

final class IconAction extends ToolAction {
    IconAction(String name, String shortDescription, int mnemonic, ImageIcon icon) {
        super(name, shortDescription, mnemonic, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
