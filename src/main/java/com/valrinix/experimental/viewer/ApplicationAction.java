package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.valrinix.util.ui.IconType;

/** The curve viewer's tool bar button that recomputes the tracks of the wells shown (ranges, curve views, links). */
class ApplicationAction extends AbstractAction {
    final ViewerPanel owner;

    ApplicationAction(ViewerPanel owner) {
        super(null, IconType.RELOAD_GREEN.getImageIcon());
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ViewerPanel.getSettings(owner).recalculate();
    }
}
