/*
 * A label tied to a PrototypeNode that registers a CurveEntryList listener on the node's title
 * through addChangeListenerFirst.
 */
package com.valrinix.proto;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

class ListenedLabel extends JLabel
{
    ListenedLabel(PrototypeNode node, String name)
    {
        super(name);
        owner = node;
        node.title.addChangeListenerFirst(changeListener);
    }

    final PrototypeNode owner;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private ChangeListener changeListener = new CurveEntryList(this);
}
