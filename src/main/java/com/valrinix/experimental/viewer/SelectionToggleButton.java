/*
 * A ModelToggleButton whose button's enabled state is bound to a SelectionMembershipCheck. That
 * check is built over this button and the sidebar selection's change source, so selection changes
 * re-evaluate it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.AxisPairModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ValueWrapper;

import java.awt.Component;

import javax.swing.JComponent;

class SelectionToggleButton extends ModelToggleButton {
    ValueWrapper membership;
    final ViewerModel3 viewerModel;
    final SidebarPanel sidebar;

    SelectionToggleButton(SidebarPanel sidebar, Component parent, ItemList2 item, ItemList list, AxisPairModel pair, JComponent[] listeners, ViewerModel3 model) {
        super(parent, item, list, pair, listeners);
        this.sidebar = sidebar;
        this.viewerModel = model;
        // The check receives this, so sidebar and viewerModel are assigned first and are in place
        // when it is constructed.
        this.membership = new SelectionMembershipCheck(this, new ChangeSource[]{sidebar.selection.changeSource});
        ComponentFactory.bindEnabled((JComponent) this.button, this.membership);
    }
}
