/*
 * Combo box tied to an ObservableValue: it starts on the binding's current value, then puts a
 * ComboBoxSyncListener first among the binding's listeners and an ItemSelectionListener on itself.
 */
package com.valrinix.util;

import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeListener;

final class BoundComboBox extends CompactComboBox {

	final ChangeListener listener;
	final ObservableValue binding;

	BoundComboBox(String name, ComboBoxModel model, ObservableValue binding) {
		super(name, model);
		this.binding = binding;
		this.listener = new ComboBoxSyncListener(this);
		// The selection is made before the item listener exists, so this first selection never
		// reaches ItemSelectionListener.
		this.setSelectedItem(this.binding.getValue());
		this.binding.addChangeListenerFirst(this.listener);
		this.addItemListener(new ItemSelectionListener(this));
	}

}
