package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the section along a line (PolylineModel) in a selection: the line's context-menu action, named after it. */
class ShowLineAction extends AbstractAction {
    final PolylineModel line;
    final SeismicSelectionModel selection;

    ShowLineAction(PolylineModel line, SeismicSelectionModel selection) {
        // The menu text is the line's name at construction. A later rename does not change it.
        super(line.getName());
        this.line = line;
        this.selection = selection;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        selection.setArbitraryLine(line);
    }
}
