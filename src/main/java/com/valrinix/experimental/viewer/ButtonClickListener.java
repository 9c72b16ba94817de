/*
 * Forwards a button click to the owning panel's export routine. It passes along the product model
 * and the button captured at construction, so each listener instance serves one model and button
 * pair.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.FileBasedProduct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ButtonClickListener
        implements ActionListener {
    final FileBasedProduct model;
    final JButton button;
    final ModelFilePanel owner;

    ButtonClickListener(ModelFilePanel modelfilepanel, FileBasedProduct filebasedproductmodel, JButton jbutton) {
        owner = modelfilepanel;
        model = filebasedproductmodel;
        button = jbutton;
    }

    public void actionPerformed(ActionEvent actionevent) {
        owner.exportModel(model, button);
    }
}
