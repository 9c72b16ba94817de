/*
 * Action listener that flips a Boolean ObservableValue on each action and notifies its listeners.
 * A null or non-Boolean value makes the cast or unboxing fail.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleActionListener2 implements ActionListener
{
    final ObservableValue owner;

    @Override
    public void actionPerformed ( ActionEvent ev )
    {
        owner.setValueNotify ( ! ( (Boolean) owner.getValue ( ) ) );
    }

    ToggleActionListener2 ( ObservableValue observableValue )
    {
        this.owner = observableValue;
    }
}
