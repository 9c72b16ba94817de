/*
 * Handles a file-choose button: on each click it first commits the edit in the owning import
 * action's form, then calls chooseFile on the section document, passing the clicked button.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.valrinix.experimental.viewer.model.SectionDocument;

class ButtonActionListener4 implements ActionListener {
    final SectionDocument model;
    final JButton button;
    final ImportAction owner;

    ButtonActionListener4(ImportAction action, SectionDocument model, JButton button) {
        this.owner = action;
        this.model = model;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.form.commitEdit();
        this.model.chooseFile(this.button);
    }
}
