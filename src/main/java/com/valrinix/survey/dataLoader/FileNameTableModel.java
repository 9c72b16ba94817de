/*
 * Table model of group names kept in step with a FileGroupRegistry. It registers for the
 * registry's property changes and asks the owning panel to refresh the table on each one. An edit
 * to the first column renames a group by moving its files.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class FileNameTableModel extends DefaultTableModel implements PropertyChangeListener {
    private final FileListPanel owner;
    private final FileGroupRegistry fileRegistry;

    public FileNameTableModel(FileListPanel fileListPanel, FileGroupRegistry fileGroupRegistry, Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        this.owner = fileListPanel;
        this.fileRegistry = fileGroupRegistry;
        this.fileRegistry.propertyChanges.addPropertyChangeListener(this);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (column != 0) {
            return false;
        }
        if (getValueAt(row, column).toString().length() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        boolean testMode = LoaderFrame.testMode;
        if (column == 0) {
            String oldName = getValueAt(row, column).toString();
            String newName = aValue.toString();
            // An unchanged or empty name is ignored and leaves the registry untouched.
            if (oldName.equals(newName)) {
                return;
            }
            if (newName.length() <= 0) {
                return;
            }
            // Move every file of the old group into a group with the new name.
            Set<File> group = this.fileRegistry.getGroup(oldName);
            FileGroupRegistry fileGroupRegistry = this.fileRegistry;
            // The file set is fetched before the old group is removed so those files can still be
            // added under the new name.
            this.fileRegistry.removeGroup(oldName, true);
            for (File file : group) {
                fileGroupRegistry.addFileToGroup(newName, file);
                if (testMode) {
                    return;
                }
            }
        }
    }

    /**
     * Every registry change, including a rename made through setValueAt, triggers the owner's
     * refreshTable.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        this.owner.refreshTable();
    }
}
