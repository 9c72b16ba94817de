/*
 * A ComponentModel tied to a WizardStep and its component. It carries a DataLoaderModel in
 * context2 that stays null until setContext is called, since the constructor never sets it.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.ComponentModel;

import javax.swing.JComponent;

/**
 * Generic page of the wizard, with context
 */
public class WizardPage extends ComponentModel {
    protected DataLoaderModel context2;

    public WizardPage(WizardStep group, JComponent component) {
        super(group, component);
    }

    public void setContext(DataLoaderModel context) {
        this.context2=context;
    }

    DataLoaderModel getContext2() {
        return context2;
    }
}
