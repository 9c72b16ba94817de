/*
 * Edits a table cell with one of three components, chosen on each edit. When editing is disabled
 * it returns a read-only label. When the list of names passed by UnselectedItemFilter is empty it
 * returns a plain text field. Otherwise it returns an auto-completing editable combo box filled
 * with those names. The combo box and its model are built once and reused.
 * getTableCellEditorComponent records in textField which component it handed out, and
 * getCellEditorValue reads from that component.
 */
package com.valrinix.experimental;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * CellEditor using a JComboBox
 *
 */
class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, Serializable {
	/**
	 * Shared by every edit; each combo edit clears it and refills it from the current filtered
	 * list.
	 */
	private final DefaultComboBoxModel comboModel = new DefaultComboBoxModel<>();
	private final JComboBox comboBox = new JComboBox<>( this.comboModel );
	protected final WellTableModel tableModel;

	/**
	 * Assigned only when the edited row has no property; it then holds the fresh value created for
	 * that case.
	 */
	public ObservableValue currentItem;

	private ObservableValue editingItem;
	private JTextField textField;
	final WellTablePanel panel;

	public ComboBoxCellEditor(WellTablePanel view, WellTableModel tableModel) {
		super();
		panel = view;
		this.tableModel = tableModel;
		// Editable plus AutoCompleteDecorator lets typed text complete against the model's
		// entries. The key handler sits on the editor component, which is where typing happens,
		// and also listens to the combo's property changes.
		comboBox.setEditable( true );
		AutoCompleteDecorator.decorate( this.comboBox );
		ComboEditorKeyHandler handler = new ComboEditorKeyHandler(this);
		JComponent comp = (JComponent) this.comboBox.getEditor().getEditorComponent();
		comp.addKeyListener( handler );
		comp.setBorder( null );
		this.comboBox.addPropertyChangeListener(handler);
	}

	@Override
	public Object getCellEditorValue() {
		// A non-null textField means the latest edit used the text field. It is reset at the start
		// of each edit, so a text field left over from an earlier edit is not read.
		if( this.textField != null )
			return this.textField.getText();
		// Cast assumes the selection is a String, which holds because the model is filled only
		// with item names.
		return (String) this.comboBox.getSelectedItem();
	}

	@Override
	public boolean stopCellEditing() {
		// Firing an action on the editable combo commits the text typed in its editor as the
		// selected item before fireEditingStopped lets listeners read getCellEditorValue.
		if (this.comboBox.isEditable())
			this.comboBox.actionPerformed( new ActionEvent( this, 0, "") );
		fireEditingStopped();
		return true;
	}


	@Override
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
		final ViewerProperty property = tableModel.getRow( table.convertRowIndexToModel(row) );
		final List<ViewerProperty> list = tableModel.model.itemList.map2( new UnselectedItemFilter(this) ).getElementList();
		ObservableValue current = property != null ? property.name : (this.currentItem = new ObservableValue());
		this.editingItem = current;
		// Cleared so that a combo or label edit does not report the text of a previous text-field
		// edit.
		textField = null;
		if( tableModel.model.isEditEnabled() )
			if( list.size() == 0 ) {
				textField = new JTextField();
				textField.setText( (String)editingItem.getValue() );
				return textField;
			} else {
				comboModel.removeAllElements();
				if( list != null ) {
					for( final ViewerProperty item : list )
						comboModel.addElement( item.getName() );
				}
				// setSelectedItem on a DefaultComboBoxModel accepts a value that is absent from
				// the list, so the current name still shows in the editor.
				comboModel.setSelectedItem( this.editingItem.getValue() );
				return this.comboBox;
			}
		else
			return ComponentFactory.createLabel( (ValueWrapper) this.editingItem );
	}

	static JComboBox getComboBox(ComboBoxCellEditor editor) {
		return editor.comboBox;
	}

}
