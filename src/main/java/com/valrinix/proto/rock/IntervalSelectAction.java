/*
 * When fired, deletes the bound interval's well item, removes its view from the owning
 * CurveEditorPanel, then sets the project's selection to null so that nothing stays selected for
 * the removed interval.
 */
package com.valrinix.proto.rock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalSelectAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent actionevent) {
		binding.interval.deleteWellItem();
		CurveEditorPanel.removeViewFor(mouseHandler.owner, binding.interval);
		CurveEditorPanel.getProject(mouseHandler.owner).getData().selection
				.setValue((Object) null);
	}

	final IntervalBinding binding;
	final ChartMouseHandler mouseHandler;

	IntervalSelectAction(ChartMouseHandler chartmousehandler,
			IntervalBinding intervalbinding) {
		mouseHandler = chartmousehandler;
		binding = intervalbinding;
	}
}
