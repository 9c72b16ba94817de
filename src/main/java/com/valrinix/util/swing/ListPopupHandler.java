package com.valrinix.util.swing;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * Adapter which knows how to handle right-clicks when they occur inside the list
 */
final class ListPopupHandler extends MouseAdapter {

    final JList list;
    final JPopupMenu popup;

    ListPopupHandler(JList l, JPopupMenu m) {
        list = l;
        popup = m;
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (InputEvents.isPopupEvent(me) && !list.isSelectionEmpty()) {
            popup.show(list, me.getX(), me.getY());
        }
    }
}
