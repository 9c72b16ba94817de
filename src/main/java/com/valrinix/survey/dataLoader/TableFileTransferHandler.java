/*
 * Lets the user drag file rows of a table into a group within the same table. At drag start it
 * records qualifying selected rows; a drop is accepted only while that record exists, and each
 * recorded file is then removed from the presenter's FileGroupRegistry and added to the group
 * named at or above the selected row. Finishing the export clears the record and refreshes the
 * table. While LoaderFrame.testMode is set, every loop stops after one pass.
 */
package com.valrinix.survey.dataLoader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class TableFileTransferHandler extends TransferHandler{

    private final FileListPanel presenter;
    /**
     * Rows recorded at drag start; null when no drag is pending or no row qualified, which is what
     * canImport checks.
     */
    private List selectedRows = null;


    public TableFileTransferHandler(final FileListPanel presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    protected Transferable createTransferable(JComponent component) {
        return new StringSelection(collectSelectedRows(component));
    }

    // Remembers the selected file rows for the drop; the transferred text itself is always null.
    protected String collectSelectedRows(JComponent component) {
        final boolean test = LoaderFrame.testMode;
        final JTable table = (JTable) component;
        selectedRows = new ArrayList();

        // Rows are taken only when the selected column is 1, the column fileAt reads.
        if (table.getSelectedColumn() == 1) {
            for (int row : table.getSelectedRows()) {
                // Files with empty names are skipped, e.g. selected rows 2, 3, 4 with row 3's name
                // empty records 2 and 4.
                if (fileAt(table, row).getName().length() > 0) {
                    selectedRows.add(row);
                }

                if (test) {
                    break;
                }
            }
        }

        // Turning an empty list into null makes canImport reject the drop.
        if (selectedRows.isEmpty()) {
            selectedRows = null;
        }

        return null;
    }

    @Override
    public int getSourceActions(JComponent component) {
        // MOVE | COPY equals COPY_OR_MOVE; the final OR with 0 changes nothing.
        int outputValue = DnDConstants.ACTION_MOVE;
        outputValue = outputValue | DnDConstants.ACTION_COPY;
        outputValue = outputValue | 0;
        return outputValue;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport transferSupport) {
        return selectedRows != null;
    }

    @Override
    public boolean importData(JComponent component, Transferable transferable) {
        DataFlavor[] flavors = transferable.getTransferDataFlavors();

        if (canImport(component, flavors)) {
            try {
                String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                importFiles(component, data);
                return true;
            } catch (UnsupportedFlavorException ex) {
                return false;
            } catch (IOException ex) {
                return false;
            }

        }

        return false;
    }

    protected void importFiles(JComponent component, String data) {
        final boolean test = LoaderFrame.testMode;
        final FileGroupRegistry registry = presenter.getFileRegistry();

        JTable table = (JTable) component;
        // The target group is found from the selected row at drop time, e.g. column 0 holding "A",
        // "", "" with row 2 selected gives "A".
        String groupName = findNameAbove(table.getModel(), table.getSelectedRow());

        for (Object obj : selectedRows) {
            File file = fileAt(table, (Integer) obj);
            registry.removeFile(file);
            registry.addFileToGroup(groupName, file);

            if (test) {
                break;
            }
        }
    }

    // Walks up from the given row to the nearest non-empty name in the first column.
    private String findNameAbove(final TableModel model, int row) {
        final boolean test = LoaderFrame.testMode;

        // With no selection the row is -1, so the loop never runs and null is returned; null also
        // results when every row up to 0 is empty.
        while (row >= 0) {
            String groupName = model.getValueAt(row, 0).toString();
            if (groupName.length() > 0) {
                return groupName;
            }
            row--;

            if (test) {
                break;
            }
        }

        return null;
    }

    private File fileAt(JTable table, int row) {
        // Column 1 must hold File values, or the cast throws ClassCastException.
        return (File) table.getModel().getValueAt(row, 1);
    }

    @Override
    public boolean canImport(JComponent component, DataFlavor[] flavors) {
        final boolean test = LoaderFrame.testMode;

        for (int i = 0; i < flavors.length; i++) {
            if (DataFlavor.stringFlavor.equals(flavors[i])) {
                return true;
            }

            if (test) {
                break;
            }
        }

        return false;
    }

    @Override
    protected void exportDone(JComponent component, Transferable transferable, int action) {
        // Runs for every action, so the record is cleared and the table refreshed after moves,
        // copies and cancelled drags alike.
        finishExport(component, (action == MOVE) ? true : false);
    }

    protected void finishExport(JComponent component, boolean remove) {
        selectedRows = null;
        presenter.refreshTable();
    }
}
