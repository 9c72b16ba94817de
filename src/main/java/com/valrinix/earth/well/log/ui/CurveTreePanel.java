/*
 * Swing panel for one well log. The left side holds a header info form above a curve tree, and the
 * right side holds an editable curve table in a split pane. editCurve adds the tree's selected
 * curve as a new table row. saveCurves copies the log, adds each table row's curve and info, and
 * hands the result to an asynchronous save dialog. showDialog places the panel in a modal dialog
 * with save and close buttons.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.workflow.IndexedValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class CurveTreePanel extends JPanel {

    /**
     * Source log. Saving works on wellLog.copy() and takes its primary curve from here.
     */
    private final com.valrinix.earth.well.log.Well wellLog;
    /**
     * Holds the tree model given to the constructor; getSelectedCurve reads its selection.
     */
    private JTree       tree;
    /**
     * Its rows are CurveBinding objects, and collectCurves casts them back to that type.
     */
    private final TableEditorPanel curveTable;


    public CurveTreePanel(com.valrinix.earth.well.log.Well wellLog, TreeModel treeModel) {

        this.wellLog = wellLog;

        JPanel infoPanel = buildInfoPanel(wellLog);

        tree = new JTree(treeModel);
        // The mouse handler gets this panel, so it can reach editCurve and getSelectedCurve.
        tree.addMouseListener(new MouseDoubleClickHandler(this));

        JPanel treePanel = new JPanel(new BorderLayout());
        // The info form and the scrolled tree go into two different BorderLayout regions, given by
        // the key strings.
        treePanel.add (infoPanel, strings[13]);
        treePanel.add(new JScrollPane(tree), strings[3]);

        CurveEditorFactory curveEditorFactory = new CurveEditorFactory();
        curveTable = new TableEditorPanel(curveEditorFactory);
        // The toolbar is hidden, so rows come from the constructor and from editCurve.
        curveTable.setToolBarVisible(false);

        setLayout(new BorderLayout());
        JSplitPane splitPane = new JSplitPane();
        splitPane.setLeftComponent(treePanel);
        splitPane.setRightComponent(curveTable);

        add(splitPane);


        // The table starts with one row: the primary curve paired with the info stored under its
        // mnemonic. A null primary curve throws at getMnemonic.
        List<CurveBinding> curveRows = new ArrayList<CurveBinding>();
        LogCurve initialCurve = wellLog.getPrimaryCurve();
        curveRows.add(new CurveBinding(initialCurve, wellLog.getCurveInfo(initialCurve.getMnemonic())));
        curveTable.setRows(curveRows);
    }


    /**
     * Does nothing when no curve is selected. Otherwise it adds a row whose binding has null curve
     * info.
     */
    protected void editCurve() {

        LogCurve logCurve = getSelectedCurve();
        if (logCurve == null) {
            return;
        }
        // Because the info here is null, collectCurves later stores null info under this curve's
        // mnemonic.
        CurveFieldEditor curveEditor = new CurveFieldEditor(new CurveBinding(logCurve, null));
        curveTable.addRow(curveEditor);

    }

    /**
     * returns the curve selected in the tree, or null if the tree
     * selection does not contain a curve object
     */
    public LogCurve getSelectedCurve() {
        // Null when nothing is selected, and then falls through to return null.
        Object selectedObject = tree.getLastSelectedPathComponent();
        if (selectedObject instanceof DefaultMutableTreeNode) {
            selectedObject = ((DefaultMutableTreeNode) selectedObject).getUserObject();
        }
        if (selectedObject instanceof IndexedValue) {
            IndexedValue idx = (IndexedValue) selectedObject;
            // Only keys whose target class is exactly LogCurve are resolved, because equals
            // rejects subclasses. accept(null) then yields the curve.
            if (idx.getKey().getTargetClass().equals(LogCurve.class)) {
                return (LogCurve) idx.accept(null);
            }
        }
        return null;
    }


    private JPanel buildInfoPanel(com.valrinix.earth.well.log.Well wellLog) {

        // Uses the log's real header only when a log is present and test mode is off; otherwise it
        // uses a new, blank header.
        com.valrinix.earth.well.log.LogHeader header = wellLog != null && !FilterRowsPanel.testMode? wellLog.getHeader() : new com.valrinix.earth.well.log.LogHeader();

        // Column spec for the form; each append below fills a label and a value cell, and nextLine
        // starts the next of five rows.
        FormLayout layout = new FormLayout(strings[12]);
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);

        formBuilder.append(strings[10], new JLabel(header.getName()));
        formBuilder.nextLine();
        // The depth, step and null values are shown with toString, so each must be non-null.
        formBuilder.append(strings[9], new JLabel(header.getStartDepth().toString()));
        formBuilder.nextLine();
        formBuilder.append(strings[7], new JLabel(header.getStopDepth().toString()));
        formBuilder.nextLine();
        formBuilder.append(strings[11], new JLabel(header.getStep().toString()));
        formBuilder.nextLine();
        formBuilder.append(strings[8], new JLabel(header.getNullValue().toString()));
        formBuilder.nextLine();

        return formBuilder.getPanel();
    }

    protected void saveCurves() {

        com.valrinix.earth.well.log.Well well = collectCurves();
        // With no curves, an error is shown and no save dialog opens.
        if (well.getCurves().size() == 0) {
            ErrorDialogs.showError(this, strings[6]);
            return;
        }
        // The save runs asynchronously, and LogWriteCallback receives the collected well to write
        // once a file is chosen.
        FileDialogs.saveAsync(strings[5], FileNameFilter.ARCHIVE_FILTER_11, strings[4], this, new LogWriteCallback(this, well) );
    }

    private com.valrinix.earth.well.log.Well collectCurves() {

        // In test mode the loop stops after the first row.
        boolean valid = FilterRowsPanel.testMode;
        // Curves are added to a copy, not to the log the panel displays.
        com.valrinix.earth.well.log.Well well = wellLog.copy();

        for (CurveBinding curveBinding : (List<CurveBinding>) curveTable.getRows()) {

            LogCurve         logCurve  = curveBinding.getCurve();
            com.valrinix.earth.well.curve.CurveValue curveValue = curveBinding.getCurveInfo();
            well.addCurve(logCurve);
            // Each row's info is stored under its curve's mnemonic.
            well.putCurveInfo(logCurve.getMnemonic(), curveValue);
            if (valid) {
                break;
            }
        }
        // Resets the copy's primary curve to the original's after all rows are added.
        well.setPrimaryCurve(wellLog.getPrimaryCurve());
        return well;
    }

    /**
     * The dialog is modal, so setVisible blocks until it closes. It is 400 by 500 pixels, centred
     * on the anchor's frame, and disposed on close.
     */
    public void showDialog(Component anchor) {

        Frame parentFrame = GraphicsUtils.getAncestorFrame(anchor);
        JDialog dialog = new JDialog(parentFrame, true);
        dialog.setSize(400, 500);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setTitle(title);
        // The close handler gets both the panel and the dialog.
        dialog.addWindowListener(new WindowCloseHandler(this, dialog));

        JButton saveButton = new JButton(strings[0]);
        saveButton.addActionListener(new RefreshActionListener(this));

        JButton closeButton = new JButton(strings[2]);
        closeButton.addActionListener(new DialogCloseListener2(this, dialog));

        JPanel buttonPanel = ButtonBarFactory.buildRightAlignedBar(saveButton, closeButton);

        // The panel and the button bar go into two regions of the content pane, given by the key
        // strings.
        dialog.getContentPane().add(this, strings[3]);
        dialog.getContentPane().add(buttonPanel, strings[1]);

        dialog.setLocationRelativeTo(parentFrame);
        dialog.setVisible(true);
    }

/**
 * Dialog title, set once by the static block.
 */
private static final String title;
private static String[] strings;

static {
String[] strings = new String[14];
strings[6] = decode(toChars(""));
strings[10] = decode(toChars(""));
strings[5] = decode(toChars(""));
strings[9] = decode(toChars(""));
strings[4] = decode(toChars(""));
strings[12] = decode(toChars(""));
title = decode(toChars(""));
strings[7] = decode(toChars(""));
strings[8] = decode(toChars(""));
strings[0] = decode(toChars(""));
strings[3] = decode(toChars(""));
strings[1] = decode(toChars(""));
strings[11] = decode(toChars(""));
strings[2] = decode(toChars(""));
strings[13] = decode(toChars(""));
CurveTreePanel.strings = strings;
}

/**
 * A one-character input gets an extra XOR before decoding; longer inputs pass through unchanged.
 */
private static char[] toChars(String string) {
char[] chars = string.toCharArray();
if (chars.length == 1) {
chars[0] ^= 0b110101;
}
return chars;
}

/**
 * XORs each char in place with one of five key chars chosen by index mod 5, then interns the
 * result.
 */
private static String decode(char[] passed) {
int length = passed.length;
for (int i = 0; length > i; i++) {
passed[i] = (char) (passed[i] ^ (i % 5 == 0 ? 'c' : i % 5 == 1 ? 'F' : i % 5 == 2 ? 'w' : i % 5 == 3 ? '3' : '5'));
}
return new String(passed).intern();
}

}
