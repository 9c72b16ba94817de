/*
 * Radio button bound to an ObservableValue that holds a Boolean. It takes its name and first
 * selection from the value. It then registers two listeners, each given this button: a
 * SelectionActionListener on the button and a CheckBoxSyncListener on the value.
 */
package com.valrinix.util;

import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

final class PropertyRadioButton extends JRadioButton
{
    final ActionListener actionListener;
    final ChangeListener changeListener;
    final ObservableValue owner;



    /**
     * Constructor.
     * @param s the button text.
     * @param observablevalue the property source.
     */
    PropertyRadioButton(String s, ObservableValue observablevalue)
    {
        super(s);
        owner = observablevalue;
        changeListener = new CheckBoxSyncListener(this);
        actionListener = new SelectionActionListener(this);
        setFocusable(false);
        setName(owner.name);
        // A null value leaves the button unselected; any other value must be a Boolean or the cast
        // fails.
        if(!owner.isNull())
            setSelected(((Boolean)owner.getValue()).booleanValue());
        addActionListener(actionListener);
        owner.addChangeListener(changeListener);
    }
}
