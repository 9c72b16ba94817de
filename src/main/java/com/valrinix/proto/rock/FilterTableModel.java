/*
 * Table model of the rock records. applyFilter walks every leaf of the tree builder's data and
 * turns each curve of the leaf's prototype that the criterion accepts into a numbered RockRow,
 * then notifies listeners and has the panel restore its selection. Cell values, editability, edits
 * and column headers all defer to the Column at that index in COLUMNS. Edits go through only while
 * the display model's editable value is true, and each edit that changes a row refires the whole
 * table. The methods that change or search the rows assert they run on the Swing event thread.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.proto.Curve;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.serialisation.Memento;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.ArrayUtils;

public class FilterTableModel extends AbstractTableModel {

	public FilterTableModel(FilterTablePanel filtertablepanel) {
		boolean flag = RockRow.skipLoop;
		rows = new ArrayList();
		unitsListener = new UnitsChangeListener(this);
		panel = filtertablepanel;
		treeBuilder = filtertablepanel.getDataModel();
		// Keeps the observable itself, not its current value, so isCellEditable and setValueAt
		// read the value in force at each call.
		editable = treeBuilder.getModel().editable;
		// panel must already be assigned, because applyFilter ends with panel.syncSelection(); a
		// null criterion accepts every curve.
		applyFilter(null);
		treeBuilder.getData().getReservoirNode()
				.addPropertyChangeListener(unitsListener);
		treeBuilder.getData().getNonReservoirNode()
				.addPropertyChangeListener(unitsListener);
		if (Memento.debugMode != 0)
			RockRow.skipLoop = !flag;
	}

	void applyFilter(com.valrinix.util.filter.Criterion criterion) {
		boolean flag = RockRow.skipLoop;
		assert SwingUtilities.isEventDispatchThread();
		filter = criterion;
		rows.clear();
		// Row numbers count only accepted curves; for example, curves A, B, C with B rejected give
		// rows 0 for A and 1 for C.
		int i = 0;
		for (Iterator iterator = treeBuilder.getData().getLeaves().iterator(); iterator
				.hasNext();) {
			ModelNode node = (ModelNode) iterator.next();
			Iterator iterator2 = node.getProto().getCurves().iterator();
			while (iterator2.hasNext()) {
				Curve curve = (Curve) iterator2.next();
				// Every curve is cast to WellPropertyModel, so a curve of another type throws
				// ClassCastException here.
				WellPropertyModel curveModel = (WellPropertyModel) curve;
				if (criterion == null || criterion.accepts(curveModel)) {
					rows.add(new RockRow(i++, this, treeBuilder,
							curveModel));
				}
				if (flag)
					break;
			}
			if (flag)
				break;
		}

		// A full data-changed event, since the number of rows may differ; the panel then restores
		// its selection against the new rows.
		fireTableDataChanged();
		panel.syncSelection();
	}

	public Column getColumn(int j) {
		return FilterTableModel.COLUMNS[j];
	}

	@Override
	public String getColumnName(int j) {
		return FilterTableModel.COLUMNS[j].getFormattedName();
	}

	public String getHeaderTooltip(int j) {
		return FilterTableModel.COLUMNS[j].getColumnHeaderTooltip();
	}

	@Override
	public int getRowCount() {
		assert SwingUtilities.isEventDispatchThread();
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return FilterTableModel.COLUMNS.length;
	}

	@Override
	public Object getValueAt(int i, int j) {
		Object obj = FilterTableModel.COLUMNS[j]
				.getValue((RockRow) rows.get(i));
		// A column that returns null prints a message holding the column index to standard output,
		// and the cell shows an empty string instead, so getValueAt never returns null.
		if (obj == null) {
			System.out.println((new StringBuilder()).append(strings[1]).append(j)
					.append(strings[0]).toString());
			obj = "";
		}
		return obj;
	}

	@Override
	public Class getColumnClass(int j) {
		// With no rows there is no cell to inspect, so Object is returned; otherwise the class of
		// row 0's value stands for the whole column, Double for the depth columns.
		if (rows.isEmpty())
			return Object.class;
		return getValueAt(0, j).getClass();
	}

	@Override
	public boolean isCellEditable(int i, int j) {
		assert SwingUtilities.isEventDispatchThread();
		// A read-only display model blocks every cell; otherwise the Column decides, with the
		// row's density deciding whether the lithology cell can be edited.
		if (((Boolean) editable.getValue()).booleanValue()) {
			boolean flag = ((RockRow) rows.get(i)).hasDensity();
			return FilterTableModel.COLUMNS[j].isEditable(flag);
		} else {
			return false;
		}
	}

	@Override
	public void setValueAt(Object obj, int i, int j) {
		assert SwingUtilities.isEventDispatchThread();
		// The editable check comes first, so setValue is never called while the model is
		// read-only; a refresh fires only when the column reports a change.
		if (((Boolean) editable.getValue()).booleanValue()
				&& FilterTableModel.COLUMNS[j].setValue((RockRow) rows.get(i),
						obj)) {
			fireTableDataChanged();
		}
	}

	public RockRow getRow(int i) {
		assert SwingUtilities.isEventDispatchThread();
		// Out-of-range indices, -1 among them, give null instead of an exception.
		if (i >= rows.size() || i < 0)
			return null;
		else
			return (RockRow) rows.get(i);
	}

	public int indexOfRow(RockRow row) {
		assert SwingUtilities.isEventDispatchThread();
		return rows.indexOf(row);
	}

	public int indexOfCurve(WellPropertyModel curveModel) {
		boolean debugOff = RockRow.skipLoop;
		assert SwingUtilities.isEventDispatchThread();
		for (int i = 0; i < rows.size(); i++) {
			// Compares by identity, so only the row holding that very record matches.
			if (curveModel == ((RockRow) rows.get(i)).getRockRecord()) {
				return i;
			}
			if (debugOff)
				break;
		}

		return -1;
	}

	static com.valrinix.util.filter.Criterion filterOf(FilterTableModel rocktablemodel) {
		return rocktablemodel.filter;
	}

	public static int indexOfColumn(Column column) {
		// Returns -1 for a column that COLUMNS does not contain.
		return ArrayUtils.indexOf(FilterTableModel.COLUMNS, column);
	}

	static final String columnPrefix = decode(toChars(""));
	private static String strings[];

	static {
		String s[] = new String[2];
		s[0] = decode(toChars(""));
		s[1] = decode(toChars(""));
		strings = s;
	}

	/**
	 * The four property types that QUALITY_ALL flags or clears together.
	 */
	public static final PropertyType PROPERTY_TYPES[] = {
			PropertyType.PVelocity, PropertyType.SVelocity,
			PropertyType.Density, PropertyType.Porosity };
	static final DefaultTableCellRenderer renderer = new HighlightCellRenderer();
	/**
	 * The table's column order: every column index used by this model is looked up here, so
	 * reordering the array reorders the table.
	 */
	static final Column COLUMNS[] = { Column.WELL, Column.DEPTH_MIN,
			Column.DEPTH_MAX, Column.VP, Column.VS, Column.RHO,
			Column.RHO_MATRIX, Column.POROSITY_LOG, Column.POROSITY_DENSITY,
			Column.LITHOLOGY, Column.FLUID, Column.INSITU_VP,
			Column.INSITU_RHO, Column.COMMENT, Column.QUALITY_ALL,
			Column.QUALITY_VP, Column.QUALITY_VS, Column.QUALITY_DENSITY,
			Column.QUALITY_POROSITY, };
	private List rows;
	private final TreeModelBuilder treeBuilder;
	private com.valrinix.util.ObservableValue editable;
	private com.valrinix.util.filter.Criterion filter;
	private final FilterTablePanel panel;
	private PropertyChangeListener unitsListener;

	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1)
			ch[0] ^= '?';
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x = 1;
			// The key is chosen by position modulo 5, so positions 0, 5, 10 and so on share a key.
			switch (i % 5) {
			case 0:
				x = 35;
				break;

			case 1:
				x = 102;
				break;

			case 2:
				x = 27;
				break;

			case 3:
				x = 109;
				break;

			default:
				x = 63;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}
}
