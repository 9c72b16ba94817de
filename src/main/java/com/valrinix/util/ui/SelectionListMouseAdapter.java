/*
 * Mouse listener for a ScrollableTabbedPane. A press on the preferred index while the pane is
 * expanded calls expandOf. A press on any index above zero stores it as preferredIndex and
 * collapses the pane.
 */
package com.valrinix.util.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionListMouseAdapter extends MouseAdapter {

    SelectionListMouseAdapter(ScrollableTabbedPane list) {
        this.list = list;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int itemIndex = list.indexAtLocation(event.getX(), event.getY());
        if(itemIndex == list.preferredIndex && list.expanded) {
            ScrollableTabbedPane.expandOf(list);
            // With debugFlag non-zero the press falls through and can also reset preferredIndex
            // and collapse.
            if(ErrorDialogs.debugFlag == 0) {
                return;
            }
        }
        if(itemIndex > 0) {
            list.preferredIndex = itemIndex;
            list.collapse();
        }
    }

    final ScrollableTabbedPane list;
}
