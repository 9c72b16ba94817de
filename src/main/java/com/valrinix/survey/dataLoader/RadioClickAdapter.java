package com.valrinix.survey.dataLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

class RadioClickAdapter extends MouseAdapter {

    final JRadioButton button;
    final RadioButtonGroup owner;

    RadioClickAdapter(RadioButtonGroup group, JRadioButton button) {
        this.owner = group;
        this.button = button;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        button.doClick();
    }
}
