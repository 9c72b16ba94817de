/*
 * Builds the Swing form for configuring a cross-plot and turns its contents into a
 * CrossPlotTemplate wrapped in one CrossPlotProcess. The constructor calls createPanel, which
 * creates four tree-backed curve selectors, two checkboxes that each enable or disable one
 * selector, two unit-aware range fields and an editable grid of CurvePanel rows, optionally
 * prefilled from a template. collectState reads the controls back into a new template, applyState
 * writes a template onto the existing controls, and refreshCurveRows rebuilds the row grid from
 * curveRows. Listener objects and static package-level accessors given this builder reach its
 * private controls.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.log.workflow.ZoneParameterProcess;
import com.valrinix.log.ui.curve.CrossPlotLineSpec;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormattedFieldVerifier;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowInstance;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.ContextReference;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class CrossPlotProcessBuilder
    implements WorkflowInstance
{
    /**
     * Opens an empty form: with no template every selector is reset and both range fields take the
     * default unit from UnitSettings.
     */
    public CrossPlotProcessBuilder(WorkflowCaretaker workflowcaretaker) {
        this(workflowcaretaker, null);
    }

    /**
     * The controls and dataEntryPanel are created here, so the fields used by collectState,
     * applyState and the accessors are set once construction finishes; template may be null.
     */
    public CrossPlotProcessBuilder(WorkflowCaretaker workflow, CrossPlotTemplate template) {
        this.workflow = workflow;
        dataEntryPanel = createPanel(workflow,template);
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        // Reads the form through collectState, so blank curve cells become NaN; a row cell that
        // its formatter cannot parse raises a RuntimeException from parseFieldValue.
        CrossPlotTemplate template = collectState();
        CrossPlotProcess process = new CrossPlotProcess(template);
        // The returned list always holds exactly one process.
        List proceseses = new ArrayList();
        proceseses.add(process);
        return proceseses;
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return dataEntryPanel;
    }

    /**
     * Does nothing when the workflow closes this process.
     */
    @Override
    public void processClosing() {
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        // Snapshotting is delegated to Memento, keyed to the CrossPlotProcessBuilderMemento type.
        return Memento.getForInstance(this, CrossPlotProcessBuilderMemento.class);
    }

    private JPanel createPanel(WorkflowCaretaker workflow, CrossPlotTemplate crossplottemplate) {
        // stop is read once; when it is non-zero, selections are reset, the default unit overrides
        // template units and only the first template series is loaded.
        int stop = WellCurveWorkflowClass.stopFlag;
        JPanel panel = new JPanel(new BorderLayout());
        WorkflowModel model = workflow.getCurrentWorkflow();
        // Two handlers over the same workflow model: the x, y and z selectors all come from the
        // second one, over WellCurveWorkflowClass.instances, and only the auxiliary selector comes
        // from the first, over ZoneParameterProcess.registeredKeys.
        TreeSelectionHandler2 treeselectionhandler2 = new TreeSelectionHandler2(
            workflow,
            model,
            ZoneParameterProcess.registeredKeys);
        TreeSelectionHandler2 treeselectionhandler2_2 = new TreeSelectionHandler2(
            workflow,
            model,
            com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass.instances);

        auxCurveSelector = treeselectionhandler2.createRoot();
        xCurveSelector = treeselectionhandler2_2.createRoot();
        yCurveSelector = treeselectionhandler2_2.createRoot();
        zCurveSelector = treeselectionhandler2_2.createRoot();
        if (crossplottemplate != null) {
            xCurveSelector.setSelectedTaskWithTree(crossplottemplate.getYColumn());
            yCurveSelector.setSelectedTaskWithTree(crossplottemplate.getZColumn());
            zCurveSelector.setSelectedTaskWithTree(crossplottemplate.getColourColumn());
            auxCurveSelector.setSelectedTaskWithTree(crossplottemplate.getXColumn());
        }
        // Runs after the restore above, so with a non-zero stop any template selections are
        // discarded again.
        if (crossplottemplate == null || stop != 0) {
            xCurveSelector.resetSelection();
            yCurveSelector.resetSelection();
            zCurveSelector.resetSelection();
            auxCurveSelector.resetSelection();
        }
        // The layout column spec, section titles and BorderLayout constraints are taken by index
        // from strings; the paired empty JLabels pad the form with blank cells.
        FormLayout formlayout = new FormLayout(strings[6]);
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(formlayout);
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.appendSeparator(strings[7]);
        JPanel jpanel1 = new JPanel(new BorderLayout());
        jpanel1.add(new JLabel(), strings[8]);
        jpanel1.add(new JLabel(strings[14]), strings[11]);
        defaultformbuilder.append(jpanel1);
        defaultformbuilder.append(xCurveSelector);
        JPanel jpanel2 = new JPanel(new BorderLayout());
        jpanel2.add(new JLabel(), strings[8]);
        jpanel2.add(new JLabel(strings[5]), strings[11]);
        defaultformbuilder.append(jpanel2);
        defaultformbuilder.append(yCurveSelector);
        JPanel jpanel3 = new JPanel(new BorderLayout());
        // The top checkbox starts unchecked and takes isLogX from a template; its state decides
        // whether zCurveSelector and topLabel are enabled.
        topCheckBox = new JCheckBox("", false);
        if (crossplottemplate != null) {
            topCheckBox.setSelected(crossplottemplate.isLogX());
        }
        jpanel3.add(topCheckBox, strings[8]);
        topLabel = new JLabel(strings[10]);
        jpanel3.add(topLabel, strings[11]);
        defaultformbuilder.append(jpanel3);
        defaultformbuilder.append(zCurveSelector);
        // An action listener fires only on later clicks, so the two calls after it set the initial
        // enabled state to match the restored checkbox.
        topCheckBox.addActionListener(new ToggleEnableListener(this));
        zCurveSelector.setEnabled(topCheckBox.isSelected());
        topLabel.setEnabled(topCheckBox.isSelected());
        // The bottom section is built only when the auxiliary selector exists; applyState and
        // collectState use bottomCheckBox without null checks, so they expect this section to have
        // been built.
        if (auxCurveSelector != null) {
            defaultformbuilder.appendSeparator(strings[13]);
            JPanel jpanel4 = new JPanel(new BorderLayout());
            bottomCheckBox = new JCheckBox("", false);
            if (crossplottemplate != null) {
                bottomCheckBox.setSelected(crossplottemplate.isLogY());
            }
            jpanel4.add(bottomCheckBox, strings[8]);
            bottomLabel = new JLabel(strings[13]);
            jpanel4.add(bottomLabel, strings[11]);
            defaultformbuilder.append(jpanel4);
            defaultformbuilder.append(auxCurveSelector);
            bottomCheckBox.addActionListener(new ToggleOtherEnableListener(this));
            auxCurveSelector.setEnabled(bottomCheckBox.isSelected());
            bottomLabel.setEnabled(bottomCheckBox.isSelected());
        }
        String s = "";
        defaultformbuilder.appendSeparator(strings[3]);
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.append(new JLabel());
        JPanel jpanel5 = new JPanel(new BorderLayout());
        jpanel5.add(new JLabel(s), strings[8]);
        jpanel5.add(new JLabel(strings[12]), strings[11]);
        defaultformbuilder.append(jpanel5);
        topRangeField = new UnitValuePanel();
        topRangeField.setInputVerifier(new FormattedFieldVerifier());
        // The field shows the template value; its unit is taken by name from the template when one
        // is given, otherwise from the UnitSettings default. Example: a null template unit gives
        // the default unit, while a named unit with stop 0 keeps that unit.
        if (crossplottemplate != null) {
            double d2 = crossplottemplate.getMinValue();
            String s1 = crossplottemplate.getUnit();
            topRangeField.setValue(d2);
            if (s1 != null) {
                topRangeField.setUnitByName(s1);
                if (stop != 0)
                    topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            } else {
                topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            }
            // Repeats the override after the branch above, so with a non-zero stop the default
            // unit always wins.
            if (stop != 0) {
                topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            }
        } else {
            topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        }
        defaultformbuilder.append(topRangeField);
        JPanel jpanel6 = new JPanel(new BorderLayout());
        jpanel6.add(new JLabel(s), strings[8]);
        jpanel6.add(new JLabel(strings[4]), strings[11]);
        defaultformbuilder.append(jpanel6);
        bottomRangeField = new UnitValuePanel();
        bottomRangeField.setInputVerifier(new FormattedFieldVerifier());
        // Same unit rules as the top field, applied to the template's maximum value.
        if (crossplottemplate != null) {
            double d3 = crossplottemplate.getMaxValue();
            String s2 = crossplottemplate.getTitle();
            bottomRangeField.setValue(d3);
            if (s2 != null) {
                bottomRangeField.setUnitByName(s2);
                if (stop != 0)
                    bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            } else {
                bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            }
            if (stop != 0) {
                bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
            }
        } else {
            bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        }
        defaultformbuilder.append(bottomRangeField);
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.appendSeparator(strings[9]);
        defaultformbuilder.append(new JLabel());
        defaultformbuilder.append(new JLabel());
        // curveRows holds CurvePanel objects in display order; it is created empty and here only
        // filled from the template.
        curveRows = new ArrayList();
        if (crossplottemplate != null) {
            for(Iterator iterator = crossplottemplate.getSeries().iterator(); iterator.hasNext();) {
                CrossPlotLineSpec crossplotentry = (CrossPlotLineSpec)iterator.next();

                CurvePanel curvepanel = new CurvePanel(this);
                curvepanel.checkBox.setSelected(crossplotentry.extend);
                // A NaN coordinate leaves its cell blank, which parseFieldValue reads back as NaN,
                // so a missing point survives a round trip. Example: x0 = 2.0 fills minField with
                // "2.0"; x0 = NaN leaves it empty.
                if (!Double.isNaN(crossplotentry.x0))
                    curvepanel.minField.setText("" + crossplotentry.x0);
                if (!Double.isNaN(crossplotentry.y0))
                    curvepanel.maxField.setText("" + crossplotentry.y0);
                if (!Double.isNaN(crossplotentry.x1))
                    curvepanel.stepField.setText("" + crossplotentry.x1);
                if (!Double.isNaN(crossplotentry.y1))
                    curvepanel.scaleField.setText("" + crossplotentry.y1);
                curveRows.add(curvepanel);
                if (stop != 0)
                    break;
            }

        }
        // curveRowsPanel must exist before refreshCurveRows runs, since that method replaces its
        // contents.
        curveRowsPanel = new JPanel(new BorderLayout());
        refreshCurveRows();
        // The row grid spans 3 columns of the outer form.
        defaultformbuilder.append(curveRowsPanel, 3);
        panel.add(defaultformbuilder.getPanel(), strings[1]);
        return panel;
    }

    /**
     * Pushes a template onto the controls built by createPanel, setting each checkbox together
     * with the enabled state of its label and selector.
     */
    private void applyState(CrossPlotTemplate crossplottemplate) {
        int stop = WellCurveWorkflowClass.stopFlag;
        boolean flag = crossplottemplate.isLogX();
        topCheckBox.setSelected(flag);
        topLabel.setEnabled(flag);
        zCurveSelector.setEnabled(flag);
        boolean flag1 = crossplottemplate.isLogY();
        bottomCheckBox.setSelected(flag1);
        bottomLabel.setEnabled(flag1);
        auxCurveSelector.setEnabled(flag1);
        double d1 = crossplottemplate.getMinValue();
        String s = crossplottemplate.getUnit();
        // A NaN or Double.MAX_VALUE minimum leaves the field's current value untouched.
        if (!Double.isNaN(d1) && d1 != 1.7976931348623157E+308D)
            topRangeField.setValue(d1);
        if (s != null) {
            topRangeField.setUnitByName(s);
            if (stop != 0)
                topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        } else {
            topRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        }
        double d2 = crossplottemplate.getMaxValue();
        String s1 = crossplottemplate.getTitle();
        // collectState stores Double.MAX_VALUE for a NaN maximum, and this check keeps that open
        // bound from appearing as a number in the field.
        if (!Double.isNaN(d2) && d2 != 1.7976931348623157E+308D)
            bottomRangeField.setValue(d2);
        if (s1 != null) {
            bottomRangeField.setUnitByName(s1);
            if (stop != 0)
                bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        } else {
            bottomRangeField.setSelectedUnit(UnitSettings.getInstance().getUnit());
        }
        // Template series are appended after any rows already in curveRows rather than replacing
        // them; a non-zero stop limits this to one row.
        for(Iterator iterator = crossplottemplate.getSeries().iterator(); iterator.hasNext();) {
            CrossPlotLineSpec crossplotentry = (CrossPlotLineSpec)iterator.next();

            CurvePanel curvepanel = new CurvePanel(this);
            curvepanel.checkBox.setSelected(crossplotentry.extend);
            if (!Double.isNaN(crossplotentry.x0))
                curvepanel.minField.setText("" + crossplotentry.x0);
            if (!Double.isNaN(crossplotentry.y0))
                curvepanel.maxField.setText("" + crossplotentry.y0);
            if (!Double.isNaN(crossplotentry.x1))
                curvepanel.stepField.setText("" + crossplotentry.x1);
            if (!Double.isNaN(crossplotentry.y1))
                curvepanel.scaleField.setText("" + crossplotentry.y1);
            curveRows.add(curvepanel);
            if (stop != 0)
                break;
        }

        // Rebuild so the appended rows appear.
        refreshCurveRows();
    }

    /**
     * Public so callers outside the builder can snapshot the form; each selector with no selection
     * contributes a null reference.
     */
    public CrossPlotTemplate collectState() {
        String s = strings[0];
        ContextReference taskreferenceholder = null;
        Locatable task = auxCurveSelector.getSelection();
        if (task != null)
            taskreferenceholder = task.toReference();
        ContextReference taskreferenceholder1 = null;
        task = xCurveSelector.getSelection();
        if (task != null)
            taskreferenceholder1 = task.toReference();
        ContextReference taskreferenceholder2 = null;
        task = yCurveSelector.getSelection();
        if (task != null)
            taskreferenceholder2 = task.toReference();
        ContextReference taskreferenceholder3 = null;
        task = zCurveSelector.getSelection();
        if (task != null)
            taskreferenceholder3 = task.toReference();
        // The checkbox values are recorded as they are, and disabled selectors still contribute
        // their selection above.
        boolean flag2 = topCheckBox.isSelected();
        boolean flag3 = bottomCheckBox.isSelected();
        double d2 = topRangeField.getValue();
        double d3 = bottomRangeField.getValue();
        // toString is called on both selected units, so each range field must have a unit
        // selected.
        String s2 = topRangeField.getSelectedUnit().toString();
        String s3 = bottomRangeField.getSelectedUnit().toString();
        // A NaN minimum becomes -Double.MAX_VALUE and a NaN maximum +Double.MAX_VALUE, so an empty
        // side is unbounded. Example: minimum NaN and maximum 50 give the range from
        // -Double.MAX_VALUE to 50.
        if (Double.isNaN(d2))
            d2 = -1.7976931348623157E+308D;
        if (Double.isNaN(d3))
            d3 = 1.7976931348623157E+308D;
        List list1 = collectCurveRows();
        return new CrossPlotTemplate(
            s,
            taskreferenceholder,
            taskreferenceholder1,
            taskreferenceholder2,
            taskreferenceholder3,
            flag2,
            flag3,
            d2,
            s2,
            d3,
            s3,
            list1);
    }

    /**
     * Converts each CurvePanel into a CrossPlotLineSpec in list order, so on-screen row order
     * becomes template order; blank cells give NaN and an unparseable cell aborts with the
     * RuntimeException from parseFieldValue.
     */
    private List collectCurveRows() {
        int stop = WellCurveWorkflowClass.stopFlag;
        List list = new ArrayList();
        for(Iterator iterator = curveRows.iterator(); iterator.hasNext();) {
            CurvePanel curvepanel = (CurvePanel)iterator.next();
            double d = parseFieldValue(curvepanel.minField);
            double d1 = parseFieldValue(curvepanel.maxField);
            double d2 = parseFieldValue(curvepanel.stepField);
            double d3 = parseFieldValue(curvepanel.scaleField);
            boolean flag = curvepanel.checkBox.isSelected();
            list.add(new CrossPlotLineSpec(
                flag,
                d,
                d1,
                d2,
                d3));
            // With a non-zero stop only the first row is collected.
            if (stop != 0)
                break;
        }
        return list;
    }

    /**
     * Rebuilds the whole grid on every call rather than patching it: a header row of five titles
     * plus an add button, then one line per CurvePanel.
     */
    private void refreshCurveRows() {
        int stop = WellCurveWorkflowClass.stopFlag;
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(new FormLayout(
            strings[18]));
        defaultformbuilder.append(strings[19]);
        defaultformbuilder.append(strings[15]);
        defaultformbuilder.append(strings[17]);
        defaultformbuilder.append(strings[20]);
        defaultformbuilder.append(strings[16]);
        JButton jbutton = new JButton(IconType.ADD.getImageIcon());
        JToolBar jtoolbar = new JToolBar();
        jtoolbar.setFloatable(false);
        jtoolbar.add(jbutton);
        defaultformbuilder.append(jtoolbar);
        // The add button's listener receives this builder, not the row list.
        jbutton.addActionListener(new AddProcessListener(this));
        int i = 0;
        // The loop ends when i reaches curveRows.size(), so an empty list leaves only the header
        // row.
        do {
            if (i >= curveRows.size())
                break;
            CurvePanel curvepanel = (CurvePanel)curveRows.get(i);

            defaultformbuilder.append(curvepanel.checkBox);
            defaultformbuilder.append(curvepanel.minField);
            defaultformbuilder.append(curvepanel.maxField);
            defaultformbuilder.append(curvepanel.stepField);
            defaultformbuilder.append(curvepanel.scaleField);
            defaultformbuilder.append(curvepanel.toolBar);
            // Passes the row its current position i; since this runs on every rebuild, the value
            // follows any change to curveRows.
            curvepanel.bindRemove(i);
            i++;
            if (stop != 0)
                break;
        } while (true);
        // Adding the row components to the new builder moves them out of the previous grid, since
        // a Swing component has one parent; the old grid is then cleared away and the container
        // revalidated and repainted to show the change.
        curveRowsPanel.removeAll();
        curveRowsPanel.add(defaultformbuilder.getPanel());
        curveRowsPanel.revalidate();
        curveRowsPanel.repaint();
    }

    /**
     * Blank or whitespace-only text yields NaN; other text goes through the field's own formatter.
     * Example: " 3.5 " is trimmed to "3.5" and handed to the formatter, and text it rejects raises
     * a RuntimeException wrapping the ParseException.
     */
    private static double parseFieldValue(JFormattedTextField jformattedtextfield) {
        String s = jformattedtextfield.getText().trim();
        if (s.equals("")) {
            return Double.NaN;
        } else {
            try {
                // The cast expects the formatter to produce a Number.
                return ((Number)jformattedtextfield.getFormatter().stringToValue(s)).doubleValue();
            }
            catch(ParseException parseexception) {
                throw new RuntimeException(parseexception);
            }
        }
    }

    @Override
    public void handleEvent(AbstractWriter abstractwriter) {
        (new DataSourceImporter(this, abstractwriter)).write();
    }

    @Override
    public void handleMessage(GraphSettingsStore graphsettingsstore) {
        (new CurveFilterLoader(this, graphsettingsstore)).executeLoad();
    }

    /**
     * The title is a strings entry followed by BuildInfo.displayVersion; pack runs first, but
     * setSize then fixes the window at 600 by 400 pixels.
     */
    private JFrame createFrame(Container container) {
        JFrame jframe = new JFrame(
            strings[2]
            +BuildInfo.displayVersion);

        jframe.getContentPane().add(container, strings[1]);
        jframe.addWindowListener(new IdleCloseListener(this));
        jframe.pack();
        jframe.setSize(600, 400);
        return jframe;
    }

    /**
     * Standalone launch with a fresh WorkflowCaretaker and no template, so the form opens empty.
     */
    public static void main(String args[]) {
        WorkflowCaretaker workflowcaretaker = new WorkflowCaretaker();
        CrossPlotProcessBuilder crossplotprocessbuilder = new CrossPlotProcessBuilder(workflowcaretaker);

        crossplotprocessbuilder.createFrame(
            crossplotprocessbuilder.getProcessDataEntryPanel()).setVisible(true);
    }

    /**
     * These static package-level accessors let other classes in the package read the private
     * controls without widening their visibility.
     */
    static WorkflowPanel getAuxCurveSelector(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.auxCurveSelector;
    }

    static JCheckBox getBottomCheckBox(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.bottomCheckBox;
    }

    static JLabel getBottomLabel(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.bottomLabel;
    }

    static UnitValuePanel getBottomRangeField(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.bottomRangeField;
    }

    static List getCurveRows(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.curveRows;
    }

    static WorkflowPanel getXCurveSelector(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.xCurveSelector;
    }

    static WorkflowCaretaker getWorkflow(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.workflow;
    }

    static WorkflowPanel getYCurveSelector(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.yCurveSelector;
    }

    static JLabel getTopLabel(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.topLabel;
    }

    static WorkflowPanel getZCurveSelector(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.zCurveSelector;
    }

    static JCheckBox getTopCheckBox(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.topCheckBox;
    }

    /**
     * Lets package classes apply a template without making applyState public.
     */
    static void applyStateTo(CrossPlotProcessBuilder crossplotprocessbuilder, CrossPlotTemplate crossplottemplate) {
        crossplotprocessbuilder.applyState(crossplottemplate);
    }

    /**
     * Lets package classes trigger a grid rebuild after changing the row list.
     */
    static void refreshRows(CrossPlotProcessBuilder crossplotprocessbuilder) {
        crossplotprocessbuilder.refreshCurveRows();
    }

    static UnitValuePanel getTopRangeField(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.topRangeField;
    }

    /**
     * Lets package classes collect the row specs in display order.
     */
    static List collectRowsOf(CrossPlotProcessBuilder crossplotprocessbuilder) {
        return crossplotprocessbuilder.collectCurveRows();
    }

    /**
     * The x, y and z selectors draw from WellCurveWorkflowClass.instances; the auxiliary one draws
     * from ZoneParameterProcess.registeredKeys.
     */
    private WorkflowPanel xCurveSelector;
    private WorkflowPanel yCurveSelector;
    private WorkflowPanel zCurveSelector;
    private WorkflowPanel auxCurveSelector;
    /**
     * CurvePanel objects in display order, read by collectCurveRows and refreshCurveRows.
     */
    private List curveRows;
    /**
     * The top pair follows isLogX and governs zCurveSelector; the bottom pair follows isLogY and
     * governs auxCurveSelector.
     */
    private JLabel topLabel;
    private JCheckBox topCheckBox;
    private JLabel bottomLabel;
    private JCheckBox bottomCheckBox;
    /**
     * The top field holds the minimum value, the bottom field the maximum.
     */
    private UnitValuePanel topRangeField;
    private UnitValuePanel bottomRangeField;
    /**
     * Container whose only child is replaced on each refreshCurveRows call.
     */
    private JPanel curveRowsPanel;
    private JPanel dataEntryPanel;
    private WorkflowCaretaker workflow;
    /**
     * Filled once when the class loads; entries are looked up by index for layout specs,
     * constraints and label texts throughout the form.
     */
    private static String strings[] = {
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
    };

    /**
     * A single-character input gets an extra XOR with 0x40 before decodeStrings; longer or empty
     * input is returned unchanged.
     */
    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 0x40;
        return ac;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 (78, 92, 56, 61, 64 for
     * remainders 0 to 4), then interns the result so equal entries share one instance. Example:
     * index 7 has remainder 2 and is XORed with 56.
     */
    private static String decodeStrings(char ac[]) {
        for(int i = 0, len = ac.length; i < len; i++) {
            switch(i % 5) {
            case 0:
                ac[i] ^= 78;
                break;
            case 2:
                ac[i] ^= 56;
                break;
            case 1:
                ac[i] ^= 92;
                break;
            case 3:
                ac[i] ^= 61;
                break;
            default:
                ac[i] ^= 64;
                break;
            }
        }
        return (new String(ac)).intern();
    }
}
