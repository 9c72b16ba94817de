/*
 * Swing panel that lets a user choose a LAS log file and lists the file's curves in an editable
 * table. The chooser's path observable is mapped through PathToWellFunction into fileSelector,
 * which holds the derived Well and carries a change listener. refreshCurves rebuilds the table
 * from that Well. getState and setState move the path, the rows and the Well in and out as a
 * WorkflowLogSource. setState raises a one-shot flag so the next refresh leaves the restored rows
 * alone. chooseCurve offers the Well's mnemonics that are not yet in the table and returns the
 * curve the user picks.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.workflow.LASFileSource;
import com.valrinix.experimental.viewer.OptionDialog;
import com.valrinix.util.Thunk;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

public class LogCurveSelectionPanel {
    /**
     * The logger name comes from LASFileSource.class.toString(), which includes the "class "
     * prefix, so messages appear under that name rather than this class's.
     */
    static final Logger logger = Logger.getLogger(LASFileSource.class.toString());
    /**
     * One-shot flag: setState sets it, and the next refreshCurves clears it and returns without
     * touching the rows.
     */
    private boolean skipRefresh = false;

    private final JPanel panel = new JPanel(new BorderLayout());

    /**
     * Observable holding the Well derived from the chosen path; when it is null, refreshCurves
     * clears the table.
     */
    private final ValueWrapper fileSelector;

    /**
     * File chooser restricted to LAS files; its observable feeds fileSelector.
     */
    private final FileChooserPanel form = new FileChooserPanel(stringTable[1], stringTable[0], new FileNameFilter[]{FileNameFilter.LAS_FILES});

    /**
     * Curve table whose model holds a reference back to this panel.
     */
    private final TableEditorPanel curveList = TableEditorPanel.createEditor(new CurveSelectorModel(this), true, false);

    /**
     * Rebuilds the rows from the current Well, with the primary curve first and the other curves
     * after it in the Well's order. A Well with three other curves gives four rows. A null Well
     * clears the table. A pending skip flag is consumed and the rows stay as they were.
     */
    protected void refreshCurves() {
        boolean strict = WellLogTrack.strictMode;
        if (this.skipRefresh) {
            this.skipRefresh = false;
            return;
        }
        Well file = (Well) this.fileSelector.getValue();
        if (file == null) {
            this.curveList.clearRows();
            return;
        }
        ArrayList<CurveDescriptor> curves = new ArrayList<CurveDescriptor>();
        // The primary curve always takes row zero, ahead of the other curves.
        curves.add(new CurveDescriptor(file.getPrimaryCurve()));
        for (LogCurve lc : (List<LogCurve>) file.getOtherCurves()) {
            curves.add(new CurveDescriptor(lc));
            if (strict) break;
        }
        this.curveList.setRows(curves);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it on fileSelector.
     */
    private ChangeListener changeListener = new RefreshListener(this);

    private JComponent getPanel() {
        return this.panel;
    }

    public LogCurveSelectionPanel() {
        // fileSelector tracks the chooser through the mapping, so each new path yields a new Well
        // value and fires the listener.
        this.fileSelector = Thunk.defaultOptions().map(this.form.observable, new PathToWellFunction(this));
        this.fileSelector.addChangeListener(this.changeListener);
        // The layout specification and the row label come from the string table.
        FormLayout layout = new FormLayout(stringTable[4]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(stringTable[3], this.form);
        // Fixed preferred size of 500 by 700 pixels for the dialog or frame that shows the panel.
        this.panel.setPreferredSize(new Dimension(500, 700));
        // Clearing first makes sure the panel holds only the form and the scroll pane; revalidate
        // and repaint after the additions refresh the layout.
        this.panel.removeAll();
        this.panel.add(builder.getPanel(), stringTable[5]);
        JScrollPane sc = new JScrollPane(this.curveList);
        // The form and the scrolled table go into two BorderLayout regions named by table entries.
        this.panel.add(sc, stringTable[2]);
        this.panel.revalidate();
        this.panel.repaint();
    }

    /**
     * Snapshot of the chosen path, the current rows and the current Well, which may be null.
     */
    public WorkflowLogSource getState() {
        return new WorkflowLogSource(this.form.getSelectedPath(), this.curveList.getRows(), (Well) this.fileSelector.getValue());
    }

    /**
     * A state whose logSet is null is ignored entirely, so neither the path nor the rows are
     * restored.
     */
    public void setState(WorkflowLogSource pstate) {
        if (pstate.logSet == null) {
            return;
        }
        // The flag is set before the path changes, so a refreshCurves triggered by that change is
        // skipped and does not replace the rows restored on the next line.
        this.skipRefresh = true;
        this.form.setSelectedPath(pstate.path);
        this.curveList.setRows(pstate.curveEntries);
    }

    /**
     * Expects the file to hold exactly one log and returns it. For example, a file yielding two
     * logs throws ValidationException with the count 2, and that exception is not caught here. An
     * IOException prints a stack trace, shows an error dialog with the path and message, and
     * returns null.
     */
    Well loadLogFile(File dest) {
        try {
            Well3 loaded = WellLoader.getInstance().loadLogs(dest);
            // Logged after a successful load but before the count check, so a file later rejected
            // for its log count still appears in the log.
            logger.info(stringTable[34] + dest);
            Well[] logSet = loaded.getLogs();
            if (logSet.length != 1) {
                throw new ValidationException(stringTable[33] + logSet.length);
            }
            return logSet[0];
        } catch (IOException e) {
            e.printStackTrace();
            ErrorDialogs.showError(null, stringTable[36] + dest + stringTable[35] + e.getMessage());
        }
        return null;
    }

    /**
     * Shows this panel in a dialog over parent, passing defaultFilename through, and returns the
     * dialog's boolean result.
     */
    public boolean exportToFile(JComponent parent, String defaultFilename) {
        return SwingDialogs.showDialog(parent, this.getPanel(), defaultFilename, false, null, null);
    }

    /**
     * Returns the curve the user picks, or null when closeSection() reports true, when every
     * mnemonic is already in the table, or when the dialog is cancelled. For example, if the Well
     * has mnemonics C, A, B and the table holds B, the dialog offers A then C.
     */
    public LogCurve chooseCurve() {
        boolean strict = WellLogTrack.strictMode;
        if (this.fileSelector.closeSection()) {
            ErrorDialogs.showInfo(this.getPanel(), stringTable[8]);
            return null;
        }
        ItemList2 available = new ItemList2();
        Well logSet = (Well) this.fileSelector.getValue();
        // The TreeSet sorts the identifiers and drops duplicates, so the offered list is in sorted
        // order.
        for (Iterator iterator = new TreeSet<>(logSet.getIdentifiers()).iterator(); iterator.hasNext();) {
            Mnemonic mnemo = (Mnemonic) iterator.next();
            available.addItem(mnemo.getMnemonic());
            if (strict) break;
        }
        for (CurveDescriptor curve : (List<CurveDescriptor>) this.curveList.getRows()) {
            // Table rows are matched by curve name against the offered mnemonic strings.
            available.removeItem(curve.name);
            if (strict) break;
        }
        if (available.size() == 0) {
            ErrorDialogs.showInfo(this.getPanel(), stringTable[10]);
            return null;
        }
        // The dialog returns the chosen string, or null on cancel.
        String choice = (String) OptionDialog.show(this.getPanel(), available, stringTable[7], stringTable[6], stringTable[9]);
        if (choice == null) {
            return null;
        }
        // The lookup goes back to the Well by the chosen mnemonic, so the returned curve comes
        // from the Well and not from the table rows.
        return logSet.getCurveByMnemonic(choice);
    }

    /**
     * Demo entry point: opens the panel in a frame after applying a preset path and nine sample
     * rows with a null Well.
     */
    public static void main(String[] args) {
        String path = stringTable[15];
        ArrayList<CurveDescriptor> rows = new ArrayList<CurveDescriptor>();
        rows.add(new CurveDescriptor(stringTable[22], stringTable[22], ""));
        rows.add(new CurveDescriptor(stringTable[11], stringTable[24], ""));
        rows.add(new CurveDescriptor(stringTable[12], stringTable[27], stringTable[14]));
        rows.add(new CurveDescriptor(stringTable[18], stringTable[27], stringTable[14]));
        rows.add(new CurveDescriptor(stringTable[28], stringTable[30], stringTable[19]));
        rows.add(new CurveDescriptor(stringTable[31], stringTable[26], ""));
        rows.add(new CurveDescriptor(stringTable[20], stringTable[25], stringTable[21]));
        rows.add(new CurveDescriptor(stringTable[29], stringTable[16], stringTable[17]));
        rows.add(new CurveDescriptor(stringTable[32], stringTable[23], stringTable[19]));
        WorkflowLogSource testState = new WorkflowLogSource(path, rows, null);
        LogCurveSelectionPanel panel = new LogCurveSelectionPanel();
        // The demo state goes through the same setState path as real restored states.
        panel.setState(testState);
        SwingDialogs.createFrame(stringTable[13], panel.getPanel());
    }

    /**
     * Package-level access to the file chooser for helper classes that hold a reference to this
     * panel.
     */
    static FileChooserPanel getForm(LogCurveSelectionPanel me) {
        return me.form;
    }

    private static char[] charsOf(String s) {
        char[] cc = s.toCharArray();
        if (cc.length ==  1) {
            int n = 0;
            cc[n] = (char)(cc[n] ^ 0x5B);
        }
        return cc;
    }

    // Decodes an obfuscated string: each char is XORed with a five-step repeating key.
    private static String xorToString(char[] a) {
        int i = a.length;
        char[] b = a;
        for (int j = 0; j < i; ++j) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 91;
                    break;
            }
            b[j] = (char)(b[j] ^ key);
        }
        return new String(b).intern();
    }

    /**
     * Labels, messages and demo values, built once at class load and read by index throughout the
     * class.
     */
    private static String[] stringTable = new String[]{LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")), LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf("")),
            LogCurveSelectionPanel.xorToString(LogCurveSelectionPanel.charsOf(""))};

}
