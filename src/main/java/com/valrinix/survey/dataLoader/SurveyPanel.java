/*
 * Builds the survey scan step of the load wizard and drives the scan through the SurveyDataLoader
 * it is given. The constructor creates one SurveyConfig shared by a DataLoadHandler and a
 * DataLoaderPanel, registers the handler and the panel itself as model listeners, subscribes a
 * MessageIndicatorPanel to the data container, then lays out the form. One action switches between
 * run and stop labels as enableDetail and disableDetail start and stop the model, and confirmRun
 * asks the user before a large or already running scan. Labels, form specs and messages are static
 * strings built at class load by decode and toXorChars.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.TaskPanes;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Of the DataListener callbacks, only onItemIndexChanged does anything; the others are empty.
 */
public class SurveyPanel extends JPanel implements DataListener {
    // XOR key used to restore the encoded strings below
    private static char[] key = {119, 28, 113, 124, 112};
    /**
     * Column spec for the header form; this and the labels below depend on key being initialized
     * first, since static initializers run in textual order.
     */
    private static final String headerColumnSpec = decode(toXorChars(""));
    /**
     * Labels swapped under property key strings[0]: runLabel while idle, stopLabel while the model
     * runs.
     */
    protected static final String runLabel = decode(toXorChars(""));
    protected static final String stopLabel = decode(toXorChars(""));
    public final SurveyDataLoader model;
    /**
     * Built on the same SurveyConfig as dataPanel and registered on the model in the constructor.
     */
    private DataLoadHandler listModel;
    private JButton actionButton;
    private DataLoaderPanel dataPanel;
    /**
     * Subscribed to the data container in the constructor and placed at the top of the header.
     */
    private final MessageIndicatorPanel renderer;
    private JTaskPaneGroup groupPane;
    private final DataLoaderModel wizard;
    /**
     * This instance initializer can read the static strings array because class initialization
     * fills it before any instance exists; triggering the action runs ApplyAction2 with this
     * panel.
     */
    private final AbstractAction action = ToolAction.createAction(runLabel, strings[10],
            new ApplyAction2(this));
    /**
     * Indexes in use: 0 is the action property key for the label, 1 to 9 are confirmRun message
     * pieces, 10 is the action's second argument, 11 is the info pane's first argument, and 12 to
     * 15 are form layout specs.
     */
    private static String[] strings = new String[]{
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars(""))
    };

    /**
     * dataPanel and renderer must be assigned before buildLayout, which reads both.
     */
    public SurveyPanel(DataLoaderModel wizard, SurveyDataLoader model) {
        this.wizard = wizard;
        this.model = model;
        SurveyConfig style = new SurveyConfig();
        this.listModel = new DataLoadHandler(style);
        model.addListener(this.listModel);
        model.addListener(this);
        this.dataPanel = new DataLoaderPanel(style);
        this.renderer = new MessageIndicatorPanel();
        this.dataPanel.getDataContainer().addListener(this.renderer);
        buildLayout();
    }

    public void setItems(List files) {
        this.model.loadFiles(files);
    }

    /**
     * Pushes the dimension of the wizard's current trace mode into the data panel.
     */
    public void refreshDimension() {
        this.dataPanel.setDataSource(this.wizard.getTraceMode().getDimension());
    }

    /**
     * Stacks panes top to bottom: a fixed info pane holding the header, shapes, a sample pane
     * whose visibility follows wizard.enabledFlag, points (kept in groupPane), a gap and an extra
     * row, then the data group; points, sample and lines start disabled.
     */
    public void buildLayout() {
        DefaultFormBuilder builder = new DefaultFormBuilder(
                new FormLayout(strings[14], strings[12]));
        builder.setLineGapSize(Sizes.dluY(9));

        JTaskPaneGroup infoPane = TaskPanes.taskPaneGroup(strings[11], new JComponent[]{createHeader()});
        com.valrinix.util.ui.TaskPanes.setCollapsable(infoPane, false);
        infoPane.setSpecial(true);
        builder.append(infoPane);
        builder.append(this.dataPanel.createShapesGroup());
        JTaskPaneGroup rasterPane = this.dataPanel.createSampleGroup();
        ComponentFactory.bindVisible(rasterPane, (ValueWrapper) this.wizard.enabledFlag);
        builder.append(rasterPane);
        this.groupPane = this.dataPanel.createPointsGroup();
        builder.append(this.groupPane);

        builder.appendUnrelatedComponentsGapRow();
        builder.appendRow(strings[13]);
        // The two nextLine calls step past the gap row and the appended row so the data group
        // lands below them.
        builder.nextLine();
        builder.nextLine();
        builder.append(this.dataPanel.createDataGroup() );

        this.dataPanel.setPointsEnabled(false);
        this.dataPanel.setSampleEnabled(false);
        this.dataPanel.setLinesEnabled(false);

        setLayout(new BorderLayout());
        JPanel panel = builder.getPanel();
        panel.setBackground(Color.white);
        // BorderLayout puts a component added without a constraint in the center, so the form
        // fills the panel.
        add(panel);
    }

    private JPanel createHeader() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(headerColumnSpec, strings[15]));
        // The renderer spans three columns; the next row holds the action button and the progress
        // bar side by side.
        builder.append(this.renderer.getPanel(), 3);
        builder.append(getActionButton(), this.dataPanel.getProgressBar());
        return builder.getPanel();
    }

    /**
     * After this, the button follows the given action, so the label changes that enableDetail and
     * disableDetail make on the field action no longer show on it.
     */
    public void setAction2(AbstractAction action) {
         getActionButton().setAction(action);
    }

    /**
     * Created on first use, so setAction2 and createHeader work on the same button.
     */
    private JButton getActionButton() {
        if (this.actionButton == null) {
            this.actionButton = new JButton(this.action);
        }
        return this.actionButton;
    }

    public SurveyConfig getDataObject() {
        return this.dataPanel.getModel();
    }

    /**
     * commit runs first so the model is prepared and old data cleared before start; commit
     * swallows its exceptions, so start still runs if prepare failed.
     */
    public void enableDetail() {
        commit();
        this.model.start();
        this.action.putValue(strings[0], stopLabel);
    }

    public void disableDetail() {
        this.model.stop();
        this.action.putValue(strings[0], runLabel);
    }

    /** Stops a scan still running when the wizard moves on. */
    public void apply() {
        if (this.model.isRunning()) disableDetail();
    }

    /** The survey grid the scan derived, or null. */
    public SampleRegion getAnalysisResult() {
        return this.model.getSingleResult();
    }

    public void setOptions(Map<String, Object> options) {
        this.model.applySettings(options);
    }

    public int getSpinnerValue() {
        return this.dataPanel.getProgressBar().getValue();
    }

    @Override
    public void onItemAdded(AbstractDataLoader item) {
    }

    @Override
    public void onItemChanged(AbstractDataLoader item) {
    }

    @Override
    public void onItemRemoved(AbstractDataLoader item) {
    }

    @Override
    public void onItemSelected(AbstractDataLoader item) {
    }

    @Override
    public void onItemDisabled(AbstractDataLoader item) {
    }

    @Override
    public void onItemEnabled(AbstractDataLoader item) {
    }

    @Override
    public void onItemRenamed(AbstractDataLoader item) {
    }

    @Override
    public void onItemMoved(AbstractDataLoader item) {
    }

    @Override
    public void onItemHidden(AbstractDataLoader item) {
    }

    @Override
    public void onItemVisible(AbstractDataLoader item) {
    }

    /**
     * Only an index of exactly 100 resets the label to runLabel; every other index is ignored.
     */
    @Override
    public void onItemIndexChanged(AbstractDataLoader item, int index) {
        if (index == 100) {
            this.action.putValue(strings[0], runLabel);
        }
    }

    /**
     * If prepare throws, clearData is skipped; the exception is printed, logged quietly and not
     * rethrown.
     */
    public void commit() {
        try {
            this.model.prepare();
            this.dataPanel.clearData();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorDialogs.logExceptionQuietly(this, e);
        }
    }

    /**
     * Returns false as soon as the user declines any prompt, checking in turn a scan already
     * running, more than 10 accepted items, and axes too large for the derived grid.
     */
    public boolean confirmRun() {
        boolean pdf = LoaderFrame.testMode;
        long big = 10L;
        if ((this.model.isRunning()) &&
                (!ErrorDialogs.confirmYesNo(this, strings[9]))) {
            return false;
        }

        long count = this.model.getAcceptedCount();

        if (count > big) {
            // Built from strings[3], the count, strings[8] and strings[4], then strings[7] only
            // without a trace mode, strings[2], the trace mode value when there is one, and
            // finally strings[1].
            String msg = strings[3] + count + strings[8] + strings[4];

            if (!this.wizard.hasTraceMode()) {
                msg = msg + strings[7];
            }
            msg = msg + strings[2];
            if (this.wizard.hasTraceMode()) {
                msg = msg + (strings[6] +( this.wizard.traceMode.getValue()).toString());
            }
            // Uses a null parent, unlike the other prompts, which use this panel.
            if (!ErrorDialogs.confirmYesNo((Component) null, msg + strings[1])) {
                return false;
            }
        }

        SampleRegion sample = this.model.getSingleResult();
        if (sample != null) {
            int fileCount = this.wizard.countRecords();
            int binCount = sample.getXRange().size() *
                    sample.getYRange().size();
            // Integer division runs before the multiply: 1000 records over a 5 by 4 grid give 1000
            // / 20 * 10 = 500, but 15 records over 20 bins give 0, so any axis above size 0
            // prompts; an empty range makes binCount 0 and throws ArithmeticException.
            int maxCount = fileCount / binCount * 10;
            for (Object o : this.model.getEntries()) {
                LinearAxis s = ((DataBinding) o).getSettings();
                // Each entry must be a DataBinding, and only axes whose getStep2 returns 1 are
                // compared with maxCount.
                if (s.getStep2() == 1) {
                    if ((s.size() > maxCount) &&
                            (!ErrorDialogs.confirmYesNo(this,
                                    strings[5]))) {
                        return false;
                    }
                }
                // With LoaderFrame.testMode set, only the first entry is examined.
                if (pdf)
                    break;
            }
        }
        return true;
    }

    /**
     * A one-character input has its character XORed with a fixed mask first; inputs of other
     * lengths are returned unchanged.
     */
    private static char[] toXorChars(String codeString){
        char[] codes = codeString.toCharArray();
        int size = codes.length;
        if(size== 1)
            codes[0] ^= 0x70;
        return codes;
    }
    /**
     * XORs each character in place with key, cycling every five positions, and returns the
     * interned result.
     */
    private static String decode(char[] codes){
        for(int i = 0,n= codes.length;i<n;i++)
            codes[i]=(char)(codes[i]^key[i%5]);
        return new String(codes).intern();
    }
}
