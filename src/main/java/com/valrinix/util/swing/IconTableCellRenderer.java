/*
 * Wraps another table cell renderer. When the delegate returns a JLabel, it adds the owner model's
 * sort icon for that column and places the text to the left of the icon. Components that are not
 * labels pass through unchanged.
 */
package com.valrinix.util.swing;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class IconTableCellRenderer implements TableCellRenderer
{
	final ObservableTableModel owner;
	private TableCellRenderer delegate;
	public IconTableCellRenderer(ObservableTableModel owner,TableCellRenderer delegate)
	{
		this.owner = owner;
		this.delegate = delegate;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (comp instanceof JLabel )
		{
			JLabel label = (JLabel) comp;
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			// The view column index is converted to the model index because columns may be
			// reordered in the view, while getSortIcon takes a model column.
			int colmodel = table.convertColumnIndexToModel(column);
			// The label's font size is passed as the icon size argument.
			label.setIcon( owner.getSortIcon(colmodel,label.getFont().getSize())); 
		}
		return comp;
	}
	static TableCellRenderer getDelegate(IconTableCellRenderer instance)
	{
		return instance.delegate;
	}
}
