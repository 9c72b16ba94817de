/*
 * Forwards an action event from an entry's control to its list panel so that the entry is removed
 * from that list.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    final           EntryEditPanel item;
    final           EntryListPanel handler;

    ActionForwarder(EntryListPanel handler, EntryEditPanel item)
    {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The panel does the removal, and the entry is the one bound when this listener was
        // created.
        handler.removeEntry(item);
    }
}
