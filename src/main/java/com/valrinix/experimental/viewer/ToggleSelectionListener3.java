/*
 * Keeps a toggle button and a model node's Boolean value property in step. The constructor
 * registers a CheckBoxSyncListener first on the property. actionPerformed handles button clicks,
 * either making the node the handler's selection or clearing the property.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueSource;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

final class ToggleSelectionListener3 implements ActionListener {

	final JToggleButton button;
	final ModelNode dataSource;
	final ValueSource validator;
	final SeismicViewerModel handler;
	private final ChangeListener listener;

	ToggleSelectionListener3(JToggleButton button, ModelNode dataSource, ValueSource validator, SeismicViewerModel handler) {
		this.button = button;
		this.dataSource = dataSource;
		this.validator = validator;
		this.handler = handler;
		listener = new CheckBoxSyncListener(this);
		dataSource.getValueProperty().addChangeListenerFirst(listener);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A checked button is refused when validator reports false: it is unchecked again and the
		// property is left alone. With no handler, the button stays checked and nothing else
		// happens.
		if (button.isSelected()) {
			if (validator != null && !(Boolean) validator.getValue()) {
				button.setSelected(false);
				return;
			}
			if (handler == null) {
				return;
			}
			handler.setSelection(dataSource);
			// Setting the selection ends here unless FieldFactory.showHints is true. In that case,
			// and whenever the button was unchecked, the property is set to FALSE with
			// notification.
			if (!FieldFactory.showHints) {
				return;
			}
		}
		dataSource.getValueProperty().setValueNotify(Boolean.FALSE);
	}

}
