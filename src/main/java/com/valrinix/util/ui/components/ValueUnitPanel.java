package com.valrinix.util.ui.components;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.UnitField;

import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jscience.physics.units.Unit;

/**
 * Chooses the field that holds a measurement, and the unit its values are in; the choice is read
 * as a {@link UnitField}.
 */
public class ValueUnitPanel extends JPanel {

	private final MeasurementType type;

	/**
	 * Always first in the field list, whatever setItems is given.
	 */
	private final String[] leadingItems;

	private final JComboBox itemBox = new JComboBox();

	private final JComboBox unitBox;

	/**
	 * A panel for the measurement {@code type}; {@code leadingItems} stand in the field list ahead
	 * of the items set later.
	 */
	public static ValueUnitPanel create(String name, MeasurementType type, String[] leadingItems) {
		ValueUnitPanel panel = new ValueUnitPanel(type, leadingItems);
		panel.setName(name);
		return panel;
	}

	ValueUnitPanel(MeasurementType type, String[] leadingItems) {
		super(new GridLayout(1, 2));
		this.type = type;
		this.leadingItems = leadingItems;
		// Only units compatible with the type's own unit are offered, and the type's unit is
		// preselected.
		this.unitBox = new JComboBox(NumberFormatter2.findCompatibleUnits(type.getUnit()));
		unitBox.setSelectedItem(type.getUnit());
		// The list holds just the leading items until real items arrive.
		setItems(new Object[0]);
		add(itemBox);
		add(unitBox);
	}

	/** The fields to choose from, after the leading items. */
	public void setItems(Object[] items) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < leadingItems.length; i++)
			model.addElement(leadingItems[i]);
		for (int i = 0; i < items.length; i++)
			model.addElement(items[i]);
		// A fresh model selects its first entry, so any earlier choice is dropped.
		itemBox.setModel(model);
	}

	/** Shows the field and unit of {@code field}; null leaves the choice as it is. */
	public void setField(UnitField field) {
		if (field == null)
			return;
		itemBox.setSelectedItem(field.getField());
		// A field without a unit keeps the unit already chosen.
		if (field.getUnit() != null)
			unitBox.setSelectedItem(field.getUnit());
	}

	/** The chosen field, in the chosen unit, named after the measurement. */
	public UnitField getUnitField() {
		return UnitField.valueOf(type.getName(), itemBox.getSelectedItem(), (Unit) unitBox.getSelectedItem(),
				type.isIdentifier());
	}

	/** Tells {@code listener} the new {@link UnitField} whenever the field or the unit is chosen. */
	public void addChangeListener(PropertyChangeListener listener) {
		// Each call adds another pair of listeners, one on each box; nothing here removes them.
		itemBox.addItemListener(new ItemSelectionNotifier(this, listener));
		unitBox.addItemListener(new ItemChangeNotifier(this, listener));
	}
}
