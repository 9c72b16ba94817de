/*
 * Shows a context menu on the well table with one action that removes the name held in the clicked
 * row. Presses and releases both go to showPopupMenu, because which event carries the popup
 * trigger depends on the platform. showPopupMenu then checks edit mode and the row under the
 * pointer, reads the name, rebuilds the menu and shows it at the pointer.
 */
package com.valrinix.experimental;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
    final WellTablePanel owner;

    PopupMouseListener(WellTablePanel owner) {
        this.owner = owner;
    }
    /**
     * Menu text pieces, built once at class load with the XOR in decodeString. Entry 1 goes before
     * the name in the action text, and entry 0 is the action's second argument.
     */
    private static String[] strings = new String[] {
            /* 0 */ decodeString(toKeyChars("")),
            /* 1 */ decodeString(toKeyChars(""))
    };

    @Override
    public void mousePressed(MouseEvent ev) {
        showPopupMenu(ev);
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
        showPopupMenu(ev);
    }

    private void showPopupMenu(MouseEvent ev) {
        // Ordinary clicks are not popup triggers, so they never open the menu.
        if (!ev.isPopupTrigger())
            return;

        // Nothing is offered while editing is disabled.
        if (!owner.details.isEditEnabled())
            return;

        // rowAtPoint gives -1 when the pointer is not over a row.
        int viewRow = WellTablePanel.getTable(owner).rowAtPoint(ev.getPoint());
        if (viewRow == -1)
            return;

        // Maps the view index to the model index, so sorting or filtering cannot point the action
        // at a different row's value.
        int modelRow = WellTablePanel.getTable(owner).convertRowIndexToModel(viewRow);
        if (modelRow == WellTablePanel.getTable(owner).getRowCount() - 1)         // last row - skip
            return;

        if (modelRow < 0 || modelRow >= WellTablePanel.getTable(owner).getRowCount()) {
            return;
        }

        // The value in model column 2, cast to String, is the name the remove action is built
        // with.
        String curveName = (String) WellTablePanel.getTable(owner).getModel().getValueAt(modelRow, 2);

        // Clearing first keeps the menu to a single entry instead of stacking actions from earlier
        // clicks.
        WellTablePanel.getPopupMenu(owner).removeAll();
        WellTablePanel.getPopupMenu(owner).add(ToolAction.createAction(strings[1] + curveName + "", strings[0], new RemoveNamedAction(this, curveName)));
        WellTablePanel.getPopupMenu(owner).show(ev.getComponent(), ev.getX(), ev.getY());
    }

    private static char[] toKeyChars(String keyStr) {
        char[] keyChars = keyStr.toCharArray();
        // Only a one-character input gets this extra XOR with 47.
        if (keyChars.length == 1)
            keyChars[0] ^= 47;
        return keyChars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 7;
                    break;
                }
                case 1: {
                    key = 68;
                    break;
                }
                case 2: {
                    key = 60;
                    break;
                }
                case 3: {
                    key = 60;
                    break;
                }
                default: key = 47;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
