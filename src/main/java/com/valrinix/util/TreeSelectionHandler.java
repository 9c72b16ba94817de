/*
 * Whenever the tree selection changes, pushes the owner's current selected value into its value
 * holder through setValueNotify.
 */
package com.valrinix.util;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
    final TreeViewComponent owner;

    TreeSelectionHandler(TreeViewComponent owner0) {owner = owner0;}

    @Override
    public void valueChanged(TreeSelectionEvent e) {owner.value.setValueNotify(owner.getSelectedValue());}
}
