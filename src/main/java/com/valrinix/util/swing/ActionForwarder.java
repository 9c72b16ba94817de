/*
 * Routes each action event it receives to ReorderableList.doMoveDown on the list given to its
 * constructor, without reading the event itself.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    final ReorderableList field;

    ActionForwarder(ReorderableList list)
    {
        field = list;
    }

    public void actionPerformed(ActionEvent event)
    {
        ReorderableList.doMoveDown(field);
    }
}
