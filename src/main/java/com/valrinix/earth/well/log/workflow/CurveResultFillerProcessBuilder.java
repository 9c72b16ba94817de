/*
 * Workflow step that lets the user pick well-curve results in a table, tick a fill checkbox and
 * enter a threshold with a unit, then turns these into a single CurveResultFillerProcess. The
 * constructor creates a TreeSelectionHandler2 and hands it to a CurveTableModel shown by the
 * TableEditorPanel; getSelectedItems reads selections back out of that table, while setItems and
 * setItemsDirect fill it. Saving and loading are handed to WorkflowSaveStep and CurveLoadTask,
 * which reach the private fields through the static accessors at the end. A threshold of
 * Double.MAX_VALUE means no threshold and is shown as NaN in the field.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CurveResultFillerProcessBuilder extends AbstractWorkflow {

    /**
     * Each row is a WorkflowPanel holding one result selection; the panel is set once in the
     * constructor.
     */
    private final TableEditorPanel resultPanel;
    private UnitValuePanel thresholdField = new UnitValuePanel();
    private JCheckBox fillCheckBox = new JCheckBox();
    /**
     * Creates the row panels in setItems and is also given to the table model.
     */
    private TreeSelectionHandler2 workflow;

    public CurveResultFillerProcessBuilder(WorkflowCaretaker wct) {
        super(wct);
        // Must exist before the table model, since CurveTableModel is constructed with it.
        this.workflow = new TreeSelectionHandler2(wct, this.getParentWorkflow(), WellCurveWorkflowClass.instances);
        CurveTableModel tableModel = new CurveTableModel(this.workflow);
        this.resultPanel = new TableEditorPanel(tableModel);
    }

    private static String xorDecode(char[] crypted){ //Decodes encrypted string
        char[] keys = new char[] {(char)45,(char)19,(char)49,(char)91,(char)99};
        for (int i = 0, n = crypted.length; i < n; i++) {
            crypted[i] ^= keys[i%5];
        }
        return new  String(crypted).intern();
    }
    
    private static char[] toXorChars(String crypted){ //Gets characters of encrypted string
        char[] out = crypted.toCharArray();
        if (out.length ==  1){
            out[0] = (char)((int)out[0] ^ 99);
        }
        return out;
    }
        
    /**
     * Layout spec, labels and BorderLayout positions used by getProcessDataEntryPanel, built once
     * at class load.
     */
    private static String[] strings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    @Override
    public Container getProcessDataEntryPanel() {
        // strings[0] is the column spec; the appends pair label strings[2] with the checkbox and
        // label strings[4] with the threshold field.
        DefaultFormBuilder fBuilder= new DefaultFormBuilder(new FormLayout(strings[0]));
        fBuilder.append(strings[2]);
        fBuilder.append(fillCheckBox);
        fBuilder.append(strings[4]);
        fBuilder.append(thresholdField);
        fBuilder.nextLine();


        JPanel outer = new JPanel(new BorderLayout());
        // Table and form share one BorderLayout panel, placed at positions strings[1] and
        // strings[3].
        outer.add(this.resultPanel, strings[1]);
        outer.add(fBuilder.getPanel(), strings[3]);
        return outer;
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        // Values are read when buildProcess is called, so the process captures the current table,
        // threshold and checkbox; the returned list holds exactly one process.
        List results = this.getSelectedItems();
        double threshold = this.getThreshold();
        boolean useFill = this.isFillChecked();
        CurveResultFillerProcess process = new CurveResultFillerProcess(results, threshold, useFill);
        return Arrays.asList(process);
    }

    /**
     * @return true if fill results is checked
     */
    boolean isFillChecked() {
        return this.fillCheckBox.isSelected();
    }

    /**
     * @return the threshold
     */
    double getThreshold() {
        double value = this.thresholdField.getValue();
        // A NaN from the field becomes Double.MAX_VALUE, and setThreshold maps MAX_VALUE back to
        // NaN, so a save and restore keeps NaN as NaN.
        if (Double.isNaN(value)) {
            value = Double.MAX_VALUE;
        }
        return value;
    }

    /**
     * @return the name of the threshold's unit
     */
    String getThresholdText() {
        // If no unit is selected, toString on null throws NullPointerException.
        return thresholdField.getSelectedUnit().toString();
    }
    
    /**
     * @param threshold threshold
     */
    public void setThreshold(double threshold) {
        if (threshold == Double.MAX_VALUE) {
            //max value means no threshold; it is shown as NaN
            threshold = Double.NaN;
        }
        this.thresholdField.setValue(threshold);
    }

    /**
     * @param threshold the name of the threshold's unit
     */
    public void setThresholdText(String threshold) {
        this.thresholdField.setUnitByName(threshold);
    }
    

    List getSelectedItems() {
        // When singleEntryMode is nonzero only the first row is visited: with three rows the loop
        // breaks after one pass and returns at most one item. A row with a null selection is
        // skipped but still uses up that single pass.
        int doSinglePass = LogBlockingConfig.singleEntryMode;
        List results = new ArrayList();
        for (Object item : this.resultPanel.getRows()) {
            WorkflowPanel result = (WorkflowPanel) item;
            Locatable selected = result.getSelection();
            if (selected != null) {
                results.add(selected);
            }
            if (doSinglePass != 0) {
                break;
            }
        }
        return results;
    }


    /**
     * @param fill the fill to set
     */
    public void setFillChecked(boolean fill) {
        this.fillCheckBox.setSelected(fill);
    }

    public void setItems(List results) {
        int doSinglePass = LogBlockingConfig.singleEntryMode;
        List list = new ArrayList();
        for (Object item : results) {
            Locatable ref = (Locatable) item;
            WorkflowPanel result = this.workflow.createRoot();
            // A null entry still yields a row with no selected task, so the table has one row per
            // input item, up to the single-entry limit.
            if (ref != null) {
                result.setSelectedTask(ref.toReference());
            }
            list.add(result);
            if (doSinglePass != 0) {
                break;
            }
        }
        this.resultPanel.setRows(list);
    }
    
    public void setItemsDirect(List results) {
        int doSinglePass = LogBlockingConfig.singleEntryMode;
        List list = new ArrayList();
        for (Object item : results) {
            // Rows are used as the given WorkflowPanel objects, with no new panels created; any
            // other element type throws ClassCastException.
            WorkflowPanel result = (WorkflowPanel) item;
            list.add(result);
            if (doSinglePass != 0) {
                break;
            }
        }
        this.resultPanel.setRows(list);
    }


    public CurveResultFillerProcessBuilderMemento toMemento() throws SerialisationException {
        return (CurveResultFillerProcessBuilderMemento) Memento.getForInstance(this, CurveResultFillerProcessBuilderMemento.class);
    }

    @Override
    public void handleEvent(AbstractWriter writer) {
        // Writing is done by WorkflowSaveStep, which reads this builder's state.
        new WorkflowSaveStep(this, writer).execute();
    }

    @Override
    public void handleMessage(GraphSettingsStore settings) {
        // Loading is done by CurveLoadTask, which pushes the stored settings back into this
        // builder.
        new CurveLoadTask(this, settings).loadCurves();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.toMemento();
    }

    /**
     * Static accessors let helpers in this package reach the private fields.
     */
    static UnitValuePanel getThresholdField(CurveResultFillerProcessBuilder builder) {
        return builder.thresholdField;
    }

    static TreeSelectionHandler2 getWorkflow(CurveResultFillerProcessBuilder builder) {
        return builder.workflow;
    }

    static TableEditorPanel getResultPanel(CurveResultFillerProcessBuilder builder) {
        return builder.resultPanel;
    }
}
