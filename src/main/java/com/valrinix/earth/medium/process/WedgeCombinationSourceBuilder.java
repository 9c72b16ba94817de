package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.wedge.WedgeInversionParameters;
import com.valrinix.earth.wedge.WedgePanel;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.ObjectUtils;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;

/**
 * A ProcessBuilder which allows the user to construct a Wedge
 * consisting of three elastic media and display it on a wedge panel.
 *
 */
public class WedgeCombinationSourceBuilder extends AbstractWorkflow {

    /* The default interval between samples in a wedge model seismic trace */
    private static final Duration DEFAULT_INTERVAL = (Duration) Quantity.valueOf(1E3d, GeophysicsUnits.millisecond);

    private WorkflowPanel bottomSelector;

    private WorkflowPanel middleSelector;

    private WorkflowPanel topSelector;

    private JPanel selectorContainer;

    private WedgePanel actionHolder;

    private Duration sampleInterval = DEFAULT_INTERVAL;

    private FileChooserPanel fileSelector;

    private AbstractAction action;

    /**
     * Create a WedgeCombination Builder.
     * @param aWorkflowCaretaker Workflow Caretaker
     */
    public WedgeCombinationSourceBuilder(final WorkflowCaretaker aWorkflowCaretaker) {
        super(aWorkflowCaretaker);

        Set types = new HashSet();
        types.add(WorkflowKeys.elasticKey);
        types.add(WorkflowKeys.secondaryElasticKey);

        topSelector = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(), types).createRoot();
        middleSelector = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(), types).createRoot();
        bottomSelector = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(), types).createRoot();

        updatePanelOnEventThread();
    }

    /**
     * Set an action to define the behaviour of
     * the Wedge Panel when it is displayed, if using the Wedge Panel.
     * @param anAction An Action
     */
    public void setAction(final AbstractAction anAction) {
        getActionHolder().setBottomAction(anAction);
    }

    /**
     * Build the Process.
     */
    @Override
    public List buildProcess() throws ValidationException2 {
        WedgeCombinationSource source = new WedgeCombinationSource();
        source.setWedge(buildWedge());
        source.setLithologyASelector(topSelector.getSelection());
        source.setLithologyBSelector(middleSelector.getSelection());
        source.setLithologyCSelector(bottomSelector.getSelection());
        return Collections.singletonList(source);
    }

    private LithologyLabel[] getSelectedLayers() {
        if (topSelector.getSelection() instanceof IndexedValue &&
                middleSelector.getSelection() instanceof IndexedValue &&
                bottomSelector.getSelection() instanceof IndexedValue) {
            IndexedValue topValue = (IndexedValue) topSelector.getSelection();
            IndexedValue middleValue = (IndexedValue) middleSelector.getSelection();
            IndexedValue bottomValue = (IndexedValue) bottomSelector.getSelection();
            return new LithologyLabel[]{
                (LithologyLabel) topValue.requireValue(),
                (LithologyLabel) middleValue.requireValue(),
                (LithologyLabel) bottomValue.requireValue()
            };
        }
        return null;
    }

    /**
     * Construct a Wedge for this builder.
     * @return A WedgeInversionParameters
     */
    public WedgeInversionParameters buildWedge() {
        WedgeInversionParameters wedge = getActionHolder().getParameters();
        wedge.setDuration(getSampleInterval());
        wedge.setDataFileChecked(getFileSelector().getSelectedFile(), loadSeismicData());

        LithologyLabel[] layers = getSelectedLayers();
        if (layers != null) {
            wedge.setTopMedium(layers[0]);
            wedge.setMiddleMedium(layers[1]);
            wedge.setBottomMedium(layers[2]);
        }
        return wedge;
    }

    /**
     * Batch load a set of Wedge Parameters.
     * @param aWedge The Wedge Parameters
     */
    public void restoreWedge(final WedgeInversionParameters aWedge) {
        getActionHolder().setParameters(aWedge);
        setSampleInterval(aWedge.getDuration());
        getFileSelector().setSelectedFile(aWedge.getDataFile());
    }

    private UniformSampleCurve loadSeismicData() {
        File file = getFileSelector().getSelectedFile();
        return SeismicFileIo.getInstance().readFile(file);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Container getProcessDataEntryPanel() {
        return getPanel();
    }

    private JPanel getPanel() {
        if (selectorContainer == null) {
            selectorContainer = new JPanel(new GridLayout(1, 1));
        }
        return selectorContainer;
    }

    private void updatePanelOnEventThread() {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new PanelRefreshTask(this));
        } else {
            updatePanel();
        }
    }

    private void updatePanel() {
        JPanel panel = getPanel();
        panel.removeAll();

        panel.add(buildSelectorPanel());
        panel.revalidate();
        panel.repaint();
    }

    private Component buildSelectorPanel() {
        FormLayout layout = new FormLayout(strings[6]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(strings[3], (Component) ObjectUtils.defaultIfNull(topSelector, new JLabel()));
        builder.append(strings[4], (Component) ObjectUtils.defaultIfNull(middleSelector, new JLabel()));
        builder.append(strings[5], (Component) ObjectUtils.defaultIfNull(bottomSelector, new JLabel()));
        builder.append(strings[2], getFileSelector());

        builder.append(getActionHolder(), 3);

        return builder.getPanel();
    }

    /**
     * Get the Action Holder (@see WedgePanel).
     * @return The Wedge Panel
     */
    public synchronized WedgePanel getActionHolder() {
        if (actionHolder == null) {
            actionHolder = new WedgePanel(null);

            if (action != null) {
                actionHolder.setBottomAction(action);
            }
        }
        return actionHolder;
    }

    /**
     * Set Selector for the Top Medium.
     * @param aTopSelector Top Selector
     */
    public void setTopSelector(final WorkflowPanel aTopSelector) {
        topSelector = aTopSelector;
        updatePanelOnEventThread();
    }

    /**
     * Set Selector for the Middle Medium.
     * @param aMiddleSelector Middle Selector
     */
    public void setMiddleSelector(final WorkflowPanel aMiddleSelector) {
        middleSelector = aMiddleSelector;
        updatePanelOnEventThread();
    }

    /**
     * Set Selector for the Bottom Medium.
     * @param aBottomSelector Bottom Selector
     */
    public void setBottomSelector(final WorkflowPanel aBottomSelector) {
        bottomSelector = aBottomSelector;
        updatePanelOnEventThread();
    }

    /**
     * Set the Duration between Samples on the Wedge.
     * @param anInterval An Interval
     */
    public void setSampleInterval(final Duration anInterval) {
        sampleInterval = anInterval;
    }

    /**
     * Get the Duration between Samples on the Wedge.
     * @return Sample Interval
     */
    public Duration getSampleInterval() {
        return sampleInterval;
    }

    /**
     * Get the process Builder Title.
     * @return Process Builder Title
     */
    public String getTitle() {
        return strings[0];
    }

    /**
     * Memento for WedgeCombination Builder.
     * @return Wrapped Builder
     * @throws SerialisationException If the Memento cannot be created
     */
    public WedgeCombinationSourceBuilder$WedgeCombinationSourceBuilderMemento getBuilderMemento() throws SerialisationException {
        return (WedgeCombinationSourceBuilder$WedgeCombinationSourceBuilderMemento) Memento.getForInstance(this, WedgeCombinationSourceBuilder$WedgeCombinationSourceBuilderMemento.class);
    }

    /**
     * Get the selector for the bottom Medium.
     * @return Bottom Medium Selector
     */
    public WorkflowPanel getBottomSelector() {
        return bottomSelector;
    }

    /**
     * Get the selector for the middle Medium.
     * @return Middle Medium Selector
     */
    public WorkflowPanel getMiddleSelector() {
        return middleSelector;
    }

    /**
     * Get the selector for the top Medium.
     * @return Top Medium Selector
     */
    public WorkflowPanel getTopSelector() {
        return topSelector;
    }

    private synchronized FileChooserPanel getFileSelector() {
        if (fileSelector == null) {
            fileSelector = new FileChooserPanel(strings[2], strings[1], new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_50});
            fileSelector.addFileListener(new SeismicFileListener(this));
        }

        return fileSelector;
    }

    /**
     * Get a memento for this object.
     */
    @Override
    public Memento getMemento() throws SerialisationException {
        return getBuilderMemento();
    }

    static void refreshPanel(final WedgeCombinationSourceBuilder aBuilder) {
        aBuilder.updatePanel();
    }

    private static String[] strings = {
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars("")),
        fromKeyedChars(
                toKeyedChars(""))};

    private static char[] toKeyedChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0]^=64;
        }
        return a;
    }

    // XORs each character with a five-position key.
    private static String fromKeyedChars(char[] a) {
        for (int i=0, len = a.length; i<len; i++) {
            a[i] = (char) (a[i] ^ ((i%5) == 0 ? 125 : ((i%5) == 1 ? 62 : ((i%5) == 2 ? 88 : ((i%5) == 3 ? 33 : 64)))));
        }
        return new String(a).intern();
    }
}
