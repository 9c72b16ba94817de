/*
 * Clears the ContextMenuBuilder.acceleratorKey value on the actions of the menu's items each time
 * the menu is about to hide; showing and cancelling do nothing here.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * When a context menu closes, takes the "shown in a menu" mark off the actions it held.
 */
final class ContextPopupListener implements PopupMenuListener {
    final JPopupMenu menu;

    ContextPopupListener(JPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Only direct children that are JMenuItems with an action are touched; separators and
        // other components are skipped, and items nested inside submenus are not reached.
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem) {
                Action action = ((JMenuItem) c).getAction();
                if (action != null)
                    action.putValue(ContextMenuBuilder.acceleratorKey, null);
            }
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
