/*
 * Adapts one WellPropertyModel to a row of a FilterTableModel. It registers itself as a change
 * listener on the record, so any change to the record refreshes only this row's index in the
 * table. Cell text comes from the display settings taken from the builder. Rows sort by the one
 * status flag shared by all of the table's property types, and rows with mixed flags sort last.
 */
package com.valrinix.proto.rock;

import static com.valrinix.earth.properties.PropertyType.Density;
import static com.valrinix.earth.properties.PropertyType.PVelocity;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.MixedPropertySource;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.NamedTreeNode;
import com.valrinix.proto.Status;
import com.valrinix.proto.PropertyValueProvider;
import com.valrinix.proto.WellPropertyModel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RockRow implements ChangeListener, Comparable {
	private final WellPropertyModel record;
	public final int index;
	private final FilterTableModel tableModel;
	private final RockModel model;
	private final TreeModelBuilder builder;
	/**
	 * Captured once at construction, while getUnitSystem asks the builder again on every call.
	 */
	private PropertyDisplaySettings settings;
	public static boolean skipLoop;

	public RockRow(int index, FilterTableModel tableModel, TreeModelBuilder builder,
			WellPropertyModel record) {
		this.index = index;
		this.tableModel = tableModel;
		this.builder = builder;
		model = builder.getData();
		this.record = record;
		settings = builder.getModel();
		record.addChangeListener(this);
	}

	public boolean hasDensity() {
		return record.isLogBacked();
	}

	public String getText(PropertyType type) {
		return settings.formatValue((PropertyValueProvider) record, type);
	}

	public String getTextAt(PropertyType type, Statistic2 statType) {
		return settings.formatValueAt(record, type, statType);
	}

	public ModelNode getRockLevel() {
		return model.findNodeFor(record.getHandle());
	}

	public WellPropertyModel getRockRecord() {
		return record;
	}

	public String pVelocityText() {
		return settings.formatValue(fluid(), PVelocity);
	}

	public String densityText() {
		return settings.formatValue(fluid(), Density);
	}

	/**
	 * Returns null for records that are not log-backed; otherwise it builds the fluid curve from
	 * the parent source on each call.
	 */
	private NamedCurve fluid() {
		if (!hasDensity())
			return null;
		NamedCurve fluid = ((MixedPropertySource) record.getParentNode())
				.buildFluid();
		return fluid;
	}

	public void setModel(NamedTreeNode model) {
		((MixedPropertySource) record.getParentNode()).setModel(model);
	}

	/**
	 * Requires hasDensity() to be true, because fluid() returns null otherwise.
	 */
	public String lithologyName() {
		return fluid().getName();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		tableModel.fireTableRowsUpdated(index, index);
	}

	/**
	 * Finds the record's current node from its handle, then asks the model to move the record from
	 * there to the given parent.
	 */
	public void moveTo(ModelNode parent) {
		ModelNode ancestor = getRockLevel();
		model.moveEntry(record, ancestor, parent, null);
	}

	public UnitSystem getUnitSystem() {
		return builder.getModel().getUnits();
	}

	/**
	 * Two rows with no common flag compare equal, and a row with no common flag sorts after any
	 * row that has one. Otherwise the order comes from Status.compareLevel.
	 */
	public int compareRows(RockRow o) {
		Status class1 = commonClass();
		Status otherClass = o.commonClass();
		if (class1 == null && otherClass == null)
			return 0;
		if (class1 == null)
			return 1;
		if (otherClass == null)
			return -1;
		return class1.compareLevel(otherClass);
	}

	/**
	 * Collects the record's flag for each of the table's property types. A single distinct flag is
	 * returned; two or more distinct flags give null. For example, A, A, A gives A, and A, B, A
	 * gives null. An empty type list gives null.
	 */
	public Status commonClass() {
		Set set = new HashSet();
		for (PropertyType p : FilterTableModel.PROPERTY_TYPES) {
			set.add(getRockRecord().getFlag(p));
		}
		return set.size() == 1 ? (Status) set.iterator().next() : null;
	}

	@Override
	public int compareTo(Object o) {
		return compareRows((RockRow) o);
	}
}
