/*
 * Clears the project's current selection when its popup action fires, by setting the selection to
 * null with notification.
 */
package com.valrinix.proto.rock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    final ChartMouseHandler owner;

    ClearActionListener(ChartMouseHandler chartmousehandler) {
        owner = chartmousehandler;
    }

    public void actionPerformed(ActionEvent actionevent) {
        CurveEditorPanel.getProject(owner.owner).getData().selection.setValueNotify((Object) null);
    }
}
