/*
 * Builds and owns the data-entry UI for a curve filter step and turns it into a runnable process.
 * All editable state lives in a BlockTask model; the constructor creates one when none is given.
 * It then builds three stacked sections (range, filter rows and mode) that read from that model.
 * Package listeners such as AddFilterListener change the model and then call the static ...Of
 * hooks to rebuild a section, because rows are drawn from the model only at build time.
 * buildProcess wraps the same model in a CurveFilterProcess, and saving, loading and mementos are
 * handed to helper classes along with this instance.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.ExecutionHistory;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowInstance;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class CurveFilterEntryPanel implements WorkflowInstance {

    /**
     * Holds the range, filter rows, sub-items and enabled mode. The section builders read it and
     * the listeners write to it.
     */
    private BlockTask model;
    /**
     * Passed to the link builders so they can reach the current workflow.
     */
    private WorkflowCaretaker context;
    /**
     * Starting placeholders only. createRangePanel replaces both with the model's left and right
     * panels, so after construction these fields hold the model's own components.
     */
    private UnitValuePanel startValueField = new UnitValuePanel();
    private UnitValuePanel endValueField = new UnitValuePanel();
    private JPanel mainPanel;
    private JPanel rangePanel;
    private JPanel filterListPanel;
    private JPanel modePanel;
    private JRadioButton fullRadio;
    private JRadioButton customRadio;
    private JPanel detailPanel;

    /**
     * Labels, tooltips, FormLayout column specs and BorderLayout constraints used by the builders,
     * looked up by index. Each entry is produced at class load by decodeChars followed by
     * decodeString.
     */
    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    public CurveFilterEntryPanel(WorkflowCaretaker context) {
        this(context, null);
    }

    public CurveFilterEntryPanel(WorkflowCaretaker context, BlockTask model) {
        this(context, model, null);
    }

    /**
     * The order matters. The model must exist and the context must be set before createMainPanel
     * runs, because the range and filter sections read the model and the link builders read the
     * context. A null model is replaced by a new BlockTask bound to this panel. The handler
     * argument is not stored.
     */
    public CurveFilterEntryPanel(WorkflowCaretaker context, BlockTask model, TreeSelectionHandler2 handler) {
        this.model = model;
        if (this.model == null) {
            this.model = new BlockTask(this);
        }
        this.context = context;
        mainPanel = createMainPanel();
    }

    /**
     * Each call creates a new one-element list holding a new CurveFilterProcess built on the
     * current model.
     */
    @Override
    public List buildProcess() throws ValidationException2 {
        CurveFilterProcess process = new CurveFilterProcess(model);
        List pl = new ArrayList();
        pl.add(process);
        return pl;
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return mainPanel;
    }

    @Override
    public void processClosing() {

    }

    /**
     * The snapshot type is CurveFilterProcessBuilderMemento, which Memento.getForInstance builds
     * from this instance.
     */
    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, CurveFilterProcessBuilderMemento.class);
    }

    public WorkflowCaretaker getWorkflowContext() {
        return context;
    }

    /**
     * Returns the same BlockTask the panel edits, so changes made through it show up on the next
     * section rebuild.
     */
    public BlockTask getModel() {
        return model;
    }

    UnitValuePanel getStartValue() {
        return startValueField;
    }

    UnitValuePanel getEndValue() {
        return endValueField;
    }

    /**
     * Places the range, filter-list and mode sections using three BorderLayout constraints from
     * the string table. The filter and mode sections sit inside wrapper panels, so
     * refreshFilterList and refreshModePanel can swap their contents without rebuilding the whole
     * panel.
     */
    private JPanel createMainPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        rangePanel = createRangePanel();
        filterListPanel = new JPanel(new BorderLayout());
        filterListPanel.add(createFilterListPanel(), strings[14]);
        modePanel = new JPanel(new BorderLayout());
        modePanel.add(createModePanel(), strings[16]);
        panel.add(rangePanel, strings[15]);
        panel.add(filterListPanel, strings[14]);
        panel.add(modePanel, strings[16]);
        return panel;
    }

    /**
     * Binds the range rows to the model's left and right UnitValuePanels, so values typed there
     * land in the model's own components. The rows follow the column spec in strings[13]: an empty
     * spacer, a label, then the value panel. Blank rows sit above and below, with 10 pixels of
     * bottom padding.
     */
    private JPanel createRangePanel() {
        startValueField.setToolTipText(strings[11]);
        endValueField.setToolTipText(strings[10]);
        startValueField = model.getLeftPanel();
        endValueField = model.getRightPanel();
        startValueField.setSelectedUnit(model.getLeftPanel().getSelectedUnit());
        endValueField.setSelectedUnit(model.getRightPanel().getSelectedUnit());
        FormLayout layout = new FormLayout(strings[13]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append("");
        builder.append("");
        builder.append("");
        builder.nextLine();
        builder.appendSeparator(strings[8]);
        builder.append("");
        builder.append(strings[12]);
        builder.append(startValueField);
        builder.nextLine();
        builder.append("");
        builder.append(strings[9]);
        builder.append(endValueField);
        builder.nextLine();
        builder.append("");
        builder.append("");
        builder.append("");
        builder.nextLine();
        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(0, 0, 10, 0));
        return panel;
    }

    /**
     * Rebuilt from model.getItems() on each refresh. It starts with a header row and an add
     * button, then adds one row per CurveWorkflowResult with a new workflow link, two integer
     * fields and a remove button. The new link is also stored back on the row. Remove actions
     * capture positions at build time, so the panel has to be rebuilt whenever the item list
     * changes.
     */
    private JPanel createFilterListPanel() {
        int flag = WellCurveWorkflowClass.stopFlag;
        FormLayout layout = new FormLayout(strings[5]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.appendSeparator(strings[1]);
        builder.append(strings[3]);
        builder.append(strings[6]);
        builder.append(strings[4]);
        // AddFilterListener adds an item to the model and then rebuilds this panel.
        JButton addButton = new JButton(IconType.ADD.getImageIcon());
        JToolBar tb1 = new JToolBar();
        tb1.setFloatable(false);
        tb1.add(addButton);
        addButton.addActionListener(new AddFilterListener(this));
        builder.append(tb1);
        int index = 0;
        for (CurveWorkflowResult row : (List<CurveWorkflowResult>) model.getItems()) {
            WorkflowPanel link = createLinkForFilterRow(context, row);
            row.setWorkflow(link);
            NumericTextField minField = NumericTextField.createIntField(2, true);
            NumericTextField maxField = NumericTextField.createIntField(2, true);
            minField.setToolTipText(strings[0]);
            maxField.setToolTipText(strings[2]);
            JButton removeButton = new JButton(IconType.REMOVE.getImageIcon());
            JToolBar tb2 = new JToolBar();
            tb2.setFloatable(false);
            tb2.add(removeButton);
            double maxVal = row.getMaxValue();
            double minVal = row.getMinValue();
            // A bound at the extreme double value leaves its field blank, and so does a NaN bound,
            // since NaN fails both comparisons. Other values are shown with Double.toString, for
            // example 50.0 shows as "50.0".
            if (maxVal > -Double.MAX_VALUE) {
                minField.setText(new Double(maxVal).toString());
            }
            if (minVal < Double.MAX_VALUE) {
                maxField.setText(new Double(minVal).toString());
            }
            // Edits in each field are routed through DocumentChangeListener to a setter bound to
            // this row.
            final DocumentChangeListener minListener = new DocumentChangeListener(this,
                    new MinValueSetter(this, minField, row));
            minField.getDocument().addDocumentListener(minListener);
            final DocumentChangeListener maxListener = new DocumentChangeListener(this,
                    new MaxValueSetter(this, maxField, row));
            maxField.getDocument().addDocumentListener(maxListener);
            // index++ gives each remove button its row's position in model.getItems() as built
            // now; the first row gets 0.
            removeButton.addActionListener(new RemoveCurveAction(this, index++));
            builder.append(link);
            builder.append(minField);
            builder.append(maxField);
            builder.append(tb2);
            // A nonzero WellCurveWorkflowClass.stopFlag ends the loop after the first row.
            if (flag != 0) break;
        }
        JPanel panel = builder.getPanel();
        panel.setBorder(new EmptyBorder(0, 0, 10, 0));
        return panel;
    }

    /**
     * The radio state follows model.isEnabled(): an enabled model selects fullRadio, and a
     * disabled one selects customRadio and fills the detail list. With a nonzero stopFlag, an
     * enabled model still shows customRadio selected, but the detail panel stays empty because
     * filling depends only on the model. Each rebuild creates a new ButtonGroup, radios and
     * ViewToggleListener.
     */
    private JPanel createModePanel() {
        FormLayout layout = new FormLayout(strings[19]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.appendSeparator(strings[18]);
        ButtonGroup group = new ButtonGroup();
        fullRadio = new JRadioButton(strings[17]);
        customRadio = new JRadioButton(strings[20]);
        group.add(fullRadio);
        group.add(customRadio);
        if (model.isEnabled()) {
            fullRadio.setSelected(true);
            customRadio.setSelected(false);
            if (WellCurveWorkflowClass.stopFlag != 0) {
                fullRadio.setSelected(false);
                customRadio.setSelected(true);
            }
        } else {
            fullRadio.setSelected(false);
            customRadio.setSelected(true);
        }
        builder.append(fullRadio);
        builder.append(customRadio);
        ViewToggleListener listener = new ViewToggleListener(this);
        fullRadio.addActionListener(listener);
        customRadio.addActionListener(listener);
        // detailPanel is recreated on each rebuild, so a reference taken before refreshModePanel
        // points at the old, detached panel.
        detailPanel = new JPanel();
        if (!model.isEnabled()) fillDetailPanel();
        builder.append(detailPanel);
        return builder.getPanel();
    }

    /**
     * Appends into the existing detailPanel, which the builder is given as its container. It adds
     * a header with an add button wired to ApplyListener, then one row per model sub-item. Each
     * row has a workflow link, stored back on its CurveNode, and a remove button that carries the
     * item's position.
     */
    private void fillDetailPanel() {
        int flag = WellCurveWorkflowClass.stopFlag;
        JPanel panel = detailPanel;
        panel.setBorder(new EmptyBorder(0, 0, 10, 0));
        FormLayout layout = new FormLayout(strings[7]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
        builder.append(strings[3]);
        JButton addButton = new JButton(IconType.ADD.getImageIcon());
        JToolBar tb1 = new JToolBar();
        tb1.setFloatable(false);
        tb1.add(addButton);
        addButton.addActionListener(new ApplyListener(this));
        builder.append(tb1);
        int index = 0;
        for (CurveNode curve : (List<CurveNode>) model.getSubItems()) {
            WorkflowPanel link = createLinkForSpec(context, curve);
            curve.setLinkedItem(link);
            JButton removeButton = new JButton(IconType.REMOVE.getImageIcon());
            JToolBar tb2 = new JToolBar();
            tb2.setFloatable(false);
            tb2.add(removeButton);
            removeButton.addActionListener(new IndexSelectListener(this, index++));
            builder.append(link);
            builder.append(tb2);
            // As in createFilterListPanel, a nonzero stopFlag stops the loop after the first
            // sub-item.
            if (flag != 0) break;
        }
    }

    /**
     * Swing does not re-lay out or redraw a container after its children change until revalidate
     * and repaint are called. Without those two calls, the old rows stay on screen.
     */
    private void refreshFilterList() {
        filterListPanel.removeAll();
        filterListPanel.add(createFilterListPanel());
        filterListPanel.revalidate();
        filterListPanel.repaint();
    }

    /**
     * Does the same swap for the mode section, which also recreates the radios, their group and
     * detailPanel.
     */
    private void refreshModePanel() {
        modePanel.removeAll();
        modePanel.add(createModePanel());
        modePanel.revalidate();
        modePanel.repaint();
    }

    /**
     * Builds a new tree-selection panel rooted at the context's current workflow and offering the
     * entries in WellCurveWorkflowClass.instances.
     */
    private static WorkflowPanel createLink(WorkflowCaretaker context) {
        WorkflowModel workflow = context.getCurrentWorkflow();
        WorkflowPanel link = null;
        TreeSelectionHandler2 handler = new TreeSelectionHandler2(context, workflow, WellCurveWorkflowClass.instances);
        if (handler != null) {
            link = handler.createRoot();
        }
        return link;
    }

    /**
     * Preselects the row's source in a new link. A ContextReference is selected through the tree
     * by its reference, and an IndexedValue is selected directly. Any other source gets
     * resetLabel, and a null link is returned as is. With a nonzero stopFlag neither early return
     * fires, so a matched source is selected and resetLabel still runs after it.
     */
    private static WorkflowPanel createLinkForFilterRow(WorkflowCaretaker context, CurveWorkflowResult row) {
        int flag = WellCurveWorkflowClass.stopFlag;
        WorkflowPanel link = createLink(context);
        if (link != null) {
            Locatable locatable = row.getSource();
            if (locatable instanceof ContextReference) {
                link.setSelectedTaskWithTree(locatable.toReference());
                if (flag == 0) {
                    return link;
                }
            }
            if (locatable instanceof IndexedValue) {
                link.setSelectedItem((IndexedValue) locatable);
                if (flag == 0) {
                    return link;
                }
            }
            link.resetLabel();
        }
        return link;
    }

    /**
     * Follows the same selection rules as createLinkForFilterRow, applied to the CurveNode's
     * workflow item, but builds its own handler instead of calling createLink.
     */
    private WorkflowPanel createLinkForSpec(WorkflowCaretaker context, CurveNode curve) {
        int flag = WellCurveWorkflowClass.stopFlag;
        WorkflowModel workflow = context.getCurrentWorkflow();
        WorkflowPanel link = null;
        TreeSelectionHandler2 handler = new TreeSelectionHandler2(context, workflow, WellCurveWorkflowClass.instances);
        if (handler != null) {
            link = handler.createRoot();
            Locatable locatable = curve.getWorkflowItem();
            if (locatable instanceof ContextReference) {
                link.setSelectedTaskWithTree(locatable.toReference());
                if (flag == 0) {
                    return link;
                }
            }
            if (locatable instanceof IndexedValue) {
                link.setSelectedItem((IndexedValue) locatable);
                if (flag == 0) {
                    return link;
                }
            }
            link.resetLabel();
        }
        return link;
    }

    /**
     * Saving is delegated to CurveWellSaveTask, which receives this panel and the writer.
     */
    @Override
    public void handleEvent(AbstractWriter writer) {
        new CurveWellSaveTask(this, writer).execute();
    }

    /**
     * Loading is delegated to CurveWorkflowRunner, which reads the store and loads into this
     * panel's context.
     */
    @Override
    public void handleMessage(GraphSettingsStore store) {
        new CurveWorkflowRunner(this, store).loadInto(context);
    }

    /**
     * A standalone harness: a new context whose result cache is a new ExecutionHistory, and a
     * panel with a model made by the constructor, shown in a frame. Calling setSize after pack
     * fixes the window at 600 by 400.
     */
    public static void main(String[] args) {
        ExecutionHistory history = new ExecutionHistory();
        WorkflowCaretaker context = new WorkflowCaretaker();
        context.setResultCache(history);
        CurveFilterEntryPanel wep = new CurveFilterEntryPanel(context);
        JFrame frame = new JFrame();
        frame.getContentPane().add(wep.getProcessDataEntryPanel());
        frame.pack();
        frame.setSize(600, 400);
        frame.setVisible(true);
    }

    /**
     * Static hooks that give package classes such as AddFilterListener access to private state and
     * the rebuild methods.
     */
    static BlockTask modelOf(CurveFilterEntryPanel panel) {
        return panel.model;
    }

    static void refreshFilterListOf(CurveFilterEntryPanel panel) {
        panel.refreshFilterList();
    }

    static JRadioButton fullRadioOf(CurveFilterEntryPanel panel) {
        return panel.fullRadio;
    }

    static JPanel detailPanelOf(CurveFilterEntryPanel panel) {
        return panel.detailPanel;
    }

    static void fillDetailPanelOf(CurveFilterEntryPanel panel) {
        panel.fillDetailPanel();
    }

    static void refreshModePanelOf(CurveFilterEntryPanel panel) {
        panel.refreshModePanel();
    }

    /**
     * Exposes createLink so that readers such as CurveFilterParamReader can build a row's link
     * without a panel instance.
     */
    static WorkflowPanel createLinkOf(WorkflowCaretaker context) {
        return createLink(context);
    }

    /**
     * Returns whatever the field holds now, which after construction is the model's left or right
     * panel.
     */
    static UnitValuePanel startValueOf(CurveFilterEntryPanel panel) {
        return panel.startValueField;
    }

    static UnitValuePanel endValueOf(CurveFilterEntryPanel panel) {
        return panel.endValueField;
    }

    /**
     * Only single-character input is XORed with a fixed character before decodeString runs. Longer
     * or empty input passes through unchanged. It works on the array returned by toCharArray.
     */
    private static char[] decodeChars(String in) {
        char[] out = in.toCharArray();
        if (1 == out.length) {
            out[0] = (char) (out[0] ^ '%');
        }
        return out;
    }

    // XOR each char with a five-char rolling key
    private static String decodeString(char[] string) {
        // Modifies the given array in place and returns the interned result, so equal table
        // entries share one String instance.
        final char[] m = string;
        final int l = m.length;
        for (int i = 0; i < l; i++) {
            m[i] = (char) (m[i] ^ "^{s9%".charAt(i % 5));
        }
        return new String(m).intern();
    }

  // Accessors in the form the callers use.
  static JPanel getDetailPanelOf(CurveFilterEntryPanel self) {
    // Reads the same field as detailPanelOf; the two methods below mirror fullRadioOf and modelOf.
    return self.detailPanel;
  }
  static JRadioButton getFullRadioOf(CurveFilterEntryPanel self) {
    return self.fullRadio;
  }
  static BlockTask getModelOf(CurveFilterEntryPanel self) {
    return self.model;
  }
}
