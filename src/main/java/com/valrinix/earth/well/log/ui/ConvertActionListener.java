/*
 * Routes an action from the unit panel's convert button to the panel, so each press recomputes and
 * shows the result text.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConvertActionListener implements ActionListener {
	final UnitInfoPanel _UnitInfoPanel;

	ConvertActionListener(UnitInfoPanel _UnitInfoPanel) {
		this._UnitInfoPanel = _UnitInfoPanel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		_UnitInfoPanel.updateResult();
	}
}
