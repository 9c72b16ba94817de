/*
 * On any change, rebuilds the depth field's model from the well's default tree and the top field's
 * model from its tree. It then repaints the tabs so both new models show.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintListener2 implements ChangeListener {
    final CurveTabPanel owner;

    RepaintListener2(final CurveTabPanel owner) {
	this.owner = owner;
    }

    public void stateChanged(final ChangeEvent event) {
	CurveTabPanel.getDepthField(owner).setModel(CurveTabPanel.getWell(owner).createDefaultTree());
	CurveTabPanel.getTopField(owner).setModel(CurveTabPanel.getWell(owner).createTree());
	CurveTabPanel.getTabs(owner).repaint();
    }
}
