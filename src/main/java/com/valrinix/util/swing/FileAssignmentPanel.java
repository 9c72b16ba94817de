package com.valrinix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lets the user assign files to the entries of a project: a search under a folder assigns each entry the file that
 * bears its name; the table shows what each entry got.
 */
public class FileAssignmentPanel {

	/**
	 * The order of these names must match the indexes getFieldByIndex takes.
	 */
	private static final String[] COLUMNS = { "Entry", "Name", "Folder", "File" };

	private final ProjectEntry[] items;
	private final AbstractTableModel tableModel = new EntryTableModel();
	private final JLabel statusLabel = new JLabel(" ");
	private final JPanel panel = new JPanel(new BorderLayout());
	/**
	 * The last folder searched, where the chooser opens. While it is null, the chooser starts at
	 * its default directory.
	 */
	private File root;

	public FileAssignmentPanel(List<ProjectEntry> entries) {
		// The list is copied into an array, so later additions to it are not shown. The entries
		// themselves are shared, so clearAll changes the caller's objects.
		items = entries.toArray(new ProjectEntry[0]);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton browseButton = new JButton("Search...");
		browseButton.addActionListener(new ActionDelegate2(this));
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionForwarder2(this));
		buttons.add(browseButton);
		buttons.add(clearButton);
		panel.add(buttons, BorderLayout.NORTH);
		panel.add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
		panel.add(statusLabel, BorderLayout.SOUTH);
	}

	/** Searches under the folder for the files of the entries, in the background. */
	public void setFile(File folder) {
		// root is set before the scan starts, so the chooser reopens at this folder even if the
		// scan fails.
		root = folder;
		new ScanTask(this, folder).execute();
	}

	public JPanel getPanel() {
		return panel;
	}

	/** Takes the files away from every entry. */
	public void clearAll() {
		for (ProjectEntry e : items) {
			e.file = null;
		}
		// The table is told all rows changed, so every row's File cell is redrawn.
		tableModel.fireTableDataChanged();
	}

	/** Asks for the folder to search and searches it. */
	public void browse(java.awt.event.ActionEvent event) {
		JFileChooser chooser = new JFileChooser(root);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A cancelled chooser leaves root and every assignment unchanged.
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
			setFile(chooser.getSelectedFile());
		}
	}

	/**
	 * Package accessors, used by the helper classes that work on this panel.
	 */
	static ProjectEntry[] getItems(FileAssignmentPanel owner) {
		return owner.items;
	}

	static AbstractTableModel getTableModel(FileAssignmentPanel owner) {
		return owner.tableModel;
	}

	static JLabel getStatusLabel(FileAssignmentPanel owner) {
		return owner.statusLabel;
	}

	static Component getPanelOf(FileAssignmentPanel owner) {
		return owner.panel;
	}

	private class EntryTableModel extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return items.length;
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The row indexes items directly. The table asks only for rows below getRowCount.
			return items[row].getFieldByIndex(column);
		}
	}
}
