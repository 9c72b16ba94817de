/*
 * Lets the user pick two media entries, a mixing model and a saturation, then packs the current
 * choices into a single SimpleFluidMixSource whenever buildProcess is called. The edit panel is a
 * one-cell container that is filled lazily. Each rebuild runs later on the event queue: it
 * discards the old form and lays out a new one from the current selectors and fields. Setters that
 * replace a selector or change the saturation queue such a rebuild. The memento methods hand the
 * builder to the shared Memento machinery for serialisation.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.ComboBoxBinding;
import com.valrinix.util.ui.components.QuantityField;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;

import org.jscience.physics.quantities.Quantity;

/**
 * SimpleFluidMixSource Builder.
 *
 */
public class SimpleFluidMixSourceBuilder extends AbstractWorkflow {

    static final Logger LOGGER =
            Logger.getLogger(SimpleFluidMixSourceBuilder.class.getName());

    /**
     * The saturation field starts at 0.75 of the ratio unit until a setter or the user changes it.
     */
    private static final VolumetricRatio DEFAULT_SATURATION =
            (VolumetricRatio) Quantity.valueOf(0.75, 0.05, VolumetricRatio.ratioUnit);

    private WorkflowPanel fluidASelector;

    private WorkflowPanel fluidBSelector;

    private final QuantityComponentField saturationField =
            new QuantityComponentField(DEFAULT_SATURATION, 2, GeophysicsUnits.volumetricRatioUnits);

    /**
     * The combo offers every FluidMixingModel constant and starts on the first one declared.
     */
    private final ComboBoxBinding mixingModelField =
            new ComboBoxBinding(FluidMixingModel.values()[0], FluidMixingModel.values());

    private JPanel selectorContainer;

    /**
     * Create an <code>SimpleFluidMixSourceBuilder</code>.
     *
     * @param aWorkflowCaretaker Workflow Caretaker
     */
    public SimpleFluidMixSourceBuilder(final WorkflowCaretaker aWorkflowCaretaker) {
        super(aWorkflowCaretaker);
        // A single handler limited to mediumKey entries creates both selectors, so fluid A and
        // fluid B choose from the same kind of workflow entries.
        TreeSelectionHandler2 selector = new TreeSelectionHandler2(getWorkflowCareTaker(),
                getParentWorkflow(), Collections.singleton(WorkflowKeys.mediumKey));
        fluidASelector = selector.createSelector(WorkflowKeys.mediumKey);
        fluidBSelector = selector.createSelector(WorkflowKeys.mediumKey);
    }

    /**
     * Build the Workflow process.
     */
    @Override
    public List buildProcess() {
        // A new source is built on each call from the values showing at that moment, so later
        // edits do not affect sources already returned.
        SimpleFluidMixSource source = new SimpleFluidMixSource();
        source.setFluidMixingModel((FluidMixingModel) mixingModelField.getValue());
        // Fluid A's selection is passed in through the source's getFluidASelector method as named.
        source.getFluidASelector(fluidASelector.getSelection());
        source.getFluidBSelector(fluidBSelector.getSelection());
        source.setMixSaturation((VolumetricRatio) saturationField.getValue());

        return Collections.singletonList(source);
    }

    /**
     * Get the saturation of Fluid B. This is the volume fraction (0-1) of
     * Fluid B in the fluid mix.
     *
     * @return Volume Fraction of Fluid B
     */
    VolumetricRatio getSaturationB() {
        return (VolumetricRatio) saturationField.getValue();
    }

    FluidMixingModel getMixingModel() {
        return (FluidMixingModel) mixingModelField.getValue();
    }

    /**
     * The first call creates an empty container and queues the first rebuild, so the form appears
     * only after that queued task has run on the event thread.
     */
    private JPanel getSelectorContainer() {
        if (selectorContainer == null) {
            selectorContainer = new JPanel(new GridLayout(1, 1));
            updateDisplayOnEventThread();
        }
        return selectorContainer;
    }

    /**
     * Construct the data entry panel for this process so that its parameters
     * can be edited.
     */
    @Override
    public Container getProcessDataEntryPanel() {
        return getSelectorContainer();
    }

    /**
     * A new form is built on every call; strings[3] is the FormLayout column specification, and
     * the other entries supply the row labels, in the order fluid A, fluid B, mixing model,
     * saturation.
     */
    private Component getSelectorPanel() {
        FormLayout layout = new FormLayout(strings[3]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(strings[4], fluidASelector);
        builder.nextLine();
        builder.append(strings[2], fluidBSelector);
        builder.nextLine();
        builder.append(strings[0], mixingModelField.getComponent());
        builder.nextLine();
        builder.append(strings[1], saturationField.getComponent());
        // The cast relies on the saturation field's component being a QuantityField, and the 0 to
        // 1 limit is set again on every rebuild.
        QuantityField field = (QuantityField) saturationField.getComponent();
        field.setRange(new Range2(VolumetricRatio.valueOf(0.0, VolumetricRatio.ratioUnit),
                VolumetricRatio.valueOf(1.0, VolumetricRatio.ratioUnit)));
        return builder.getPanel();
    }

    /**
     * Get the process title.
     * @return Process Title
     */
    public String getProcessTitle() {
        return strings[5];
    }

    /**
     * Set the mixing model
     * @param aMixingModel AMixingModel
     */
    public void setMixingModel(FluidMixingModel aMixingModel) {
        // Unlike the other setters, this one changes only the combo value and queues no rebuild.
        mixingModelField.setValue(aMixingModel);
    }

    /**
     * Set Fluid A
     * @param aFluidASelector AFluidASelector
     */
    public void setFluidA(WorkflowPanel aFluidASelector) {
        fluidASelector = aFluidASelector;
        // Queue a rebuild so that the form shows the replacement selector instead of the old one.
        updateDisplayOnEventThread();
    }

    /**
     * Set Fluid B
     * @param aFluidBSelector AFluidBSelector
     */
    public void setFluidB(WorkflowPanel aFluidBSelector) {
        fluidBSelector = aFluidBSelector;
        updateDisplayOnEventThread();
    }

    /**
     * Set Saturation B.
     * @param aFractionBSaturation AFractionBSaturation
     */
    public void setSaturationB(VolumetricRatio aFractionBSaturation) {
        saturationField.setValue(aFractionBSaturation);
        updateDisplayOnEventThread();
    }

    private void updateDisplayOnEventThread() {
        // invokeLater always queues the task, even when called on the event thread, so the display
        // changes only after the current event finishes.
        EventQueue.invokeLater(new SourceSyncTask(this));
    }

    static void sync(SimpleFluidMixSourceBuilder builder) {
        builder.updateDisplay();
    }

    /**
     * Clearing the one-cell container before adding the new form keeps it to a single child;
     * revalidate and repaint then make Swing lay out and draw the replaced content.
     */
    private void updateDisplay() {
        JPanel panel = getSelectorContainer();
        panel.removeAll();
        panel.add(getSelectorPanel());
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Get Memento
     * @return Wrapped Builder
     */
    public SimpleFluidMixSourceBuilder$SimpleFluidMixSourceBuilderMemento getBuilderMemento() throws SerialisationException {
        // The generic memento returned for this instance is cast to the builder's own memento
        // type.
        return (SimpleFluidMixSourceBuilder$SimpleFluidMixSourceBuilderMemento) Memento.getForInstance(this,
                SimpleFluidMixSourceBuilder$SimpleFluidMixSourceBuilderMemento.class);
    }


    /**
     * Get Selector for Fluid A.
     * @return Fluid A Selector
     */
    public WorkflowPanel getFluidASelector() {
        return fluidASelector;
    }


    /**
     * Get Selector for Fluid B.
     * @return Fluid B Selector
     */
    public WorkflowPanel getFluidBSelector() {
        return fluidBSelector;
    }

    /**
     * Get a memento for this object.
     */
    @Override
    public Memento getMemento() throws SerialisationException {
        return getBuilderMemento();
    }

    /**
     * Filled once at class initialisation; each entry goes through toKeyedChars and then
     * fromKeyedChars, and entries are read by index for the layout, labels and title.
     */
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
                    toKeyedChars(""))};

    /**
     * Only a one-character input has its single character XORed with 60; longer and empty inputs
     * come back as their plain char arrays.
     */
    private static char[] toKeyedChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0]^=60;
        }
        return a;
    }

    // XORs each character with a five-position key.
    private static String fromKeyedChars(char[] a) {
        for (int i=0, len = a.length; i<len; i++) {
            // The key element is chosen by i % 5, so index 7 uses position 2 (114) and index 5
            // starts the cycle again at 60.
            a[i] = (char) (a[i] ^ ((i%5) == 0 ? 60 : ((i%5) == 1 ? 119 : ((i%5) == 2 ? 114 : ((i%5) == 3 ? 49 : 60)))));
        }
        // Interning returns the pooled instance for equal text.
        return new String(a).intern();
    }
}
