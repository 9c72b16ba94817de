/*
 * When its remove action fires, it drops the row from its workflow's row list and then rebuilds
 * the list panel from the rows that remain.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowListener implements ActionListener {

    final MediumListPanel panel;
    final MediumEditorPanel row;

    RemoveRowListener(MediumEditorPanel row, MediumListPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MediumListPanel.getRows(row.workflow).remove(row);
        MediumListPanel.rebuild(row.workflow);
    }

}
