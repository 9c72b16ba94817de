/*
 * Action listener that passes its ObservableList to ComponentFactory.forwardAll with true each
 * time the action fires.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener
    implements ActionListener
{
    final ObservableList owner;

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        ComponentFactory.forwardAll(owner, true);
    }


    ResetActionListener(ObservableList observablelist)
    {
        owner = observablelist;
    }
}
