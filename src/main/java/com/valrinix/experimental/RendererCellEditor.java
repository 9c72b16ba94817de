/*
 * Edits a table cell by reusing the component that the ValueCellRenderer returns, and when editing
 * stops reads that component back as a nullable Double.
 */
package com.valrinix.experimental;

import com.valrinix.util.swing.NumericTextField;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class RendererCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final ValueCellRenderer renderer;

	private Component editorComponent;

	/**
	 * Value handed back to the table; it is null until editing stops, and also whenever the
	 * component's text cannot be read.
	 */
	private Object editorValue;

	private KeyListener keyListener = new CellEditorEnterListener(this);

	public RendererCellEditor(ValueCellRenderer renderer) {
		this.renderer = renderer;
		editorValue = null;
	}

	@Override
	public Object getCellEditorValue() {
		return editorValue;
	}

	@Override
	public boolean stopCellEditing() {
		if (editorComponent == null) {
			editorValue = null;
			return super.stopCellEditing();
		}
		try {
			// The component is assumed to be a NumericTextField; a failed cast or parse sets the
			// value to null instead of keeping the edit open.
			editorValue = ((NumericTextField) editorComponent).getNullableDouble(null);
		} catch (Exception ex) {
			editorValue = null;
		}
		return super.stopCellEditing();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editorComponent = renderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
		// Attaches the Enter listener, which is created once per editor, to the returned
		// component.
		editorComponent.addKeyListener(keyListener);
		return editorComponent;
	}
}
