/*
 * Lets the user pick two elastic entries and the volume fraction of the second one, then turns the
 * current choices into a single SimpleLithologyMixSource on each buildProcess call. The edit panel
 * is a one-cell container filled lazily. Every rebuild is queued on the event thread, where the
 * old form is discarded and a new one is laid out from the current selectors and field. Setters
 * that replace a selector or change the fraction queue such a rebuild. The memento methods hand
 * the builder to the shared Memento machinery.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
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

import javax.swing.JPanel;

import org.jscience.physics.quantities.Quantity;

/**
 * SimpleLithologyMixSource Builder.
 *
 */
public class SimpleLithologyMixSourceBuilder extends AbstractWorkflow {

    /**
     * The fraction field starts at 0.75 of the ratio unit until it is changed.
     */
    private static final VolumetricRatio DEFAULT_FRACTIONB =
            (VolumetricRatio) Quantity.valueOf(0.75, 0.05, VolumetricRatio.ratioUnit);

    private WorkflowPanel lithologyASelector;

    private WorkflowPanel lithologyBSelector;

    /**
     * Package-private, so other classes in this package can read or set the fraction field
     * directly.
     */
    final QuantityComponentField fractionBField =
            new QuantityComponentField(DEFAULT_FRACTIONB, 2, GeophysicsUnits.volumetricRatioUnits);

    private JPanel selectorContainer;

    /**
     * Create a <code>SimpleLithologyMixSourceBuilder</code>.
     * @param aWorkflowCaretaker Workflow Caretaker
     */
    public SimpleLithologyMixSourceBuilder(final WorkflowCaretaker aWorkflowCaretaker) {
        super(aWorkflowCaretaker);
        // One handler limited to elasticKey entries creates both selectors, so lithology A and
        // lithology B choose from the same kind of entries.
        TreeSelectionHandler2 selector = new TreeSelectionHandler2(getWorkflowCareTaker(),
                getParentWorkflow(), Collections.singleton(WorkflowKeys.elasticKey));
        lithologyASelector = selector.createSelector(WorkflowKeys.elasticKey);
        lithologyBSelector = selector.createSelector(WorkflowKeys.elasticKey);
    }

    /**
     * Build the process.
     * @return Process List
     */
    @Override
    public List buildProcess() throws ValidationException2 {
        // A new source is built on each call from the values showing then; unlike the fluid
        // builder, no range limit is set on the fraction here.
        SimpleLithologyMixSource source = new SimpleLithologyMixSource();
        source.setLithologyASelector(lithologyASelector.getSelection());
        source.setLithologyBSelector(lithologyBSelector.getSelection());
        source.setFractionLithologyB((VolumetricRatio) fractionBField.getValue());
        return Collections.singletonList(source);
    }

    /**
     * The first call creates an empty container and queues the first rebuild, so the form appears
     * only once that task has run.
     */
    private JPanel getSelectorContainer() {
        if (selectorContainer == null) {
            selectorContainer = new JPanel(new GridLayout(1, 1));
            updateDisplayOnEventThread();
        }
        return selectorContainer;
    }

    /**
     * Construct the data entry panel for this process
     */
    @Override
    public Container getProcessDataEntryPanel() {
        return getSelectorContainer();
    }

    private Component getSelectorPanel() {
        // strings[2] is the FormLayout column specification; the rows are lithology A, lithology B
        // and then the fraction, each labelled from the table.
        FormLayout layout = new FormLayout(strings[2]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append(strings[1], lithologyASelector);
        builder.nextLine();
        builder.append(strings[3], lithologyBSelector);
        builder.nextLine();
        builder.append(strings[0], fractionBField.getComponent());
        return builder.getPanel();
    }
    /**
     * Get the Process title.
     * @return Process Title
     */
    public String getProcessTitle() {
        return strings[4];
    }

    /**
     * Set Lithology A selector.
     * @param aLithologyASelector Lithology A Selector
     */
    public void setLithologyA(WorkflowPanel aLithologyASelector) {
        lithologyASelector = aLithologyASelector;
        // Queue a rebuild so the form shows the replacement selector.
        updateDisplayOnEventThread();
    }

    /**
     * Set Lithology B Selector.
     * @param aLithologyBSelector Lithology B Selector
     */
    public void setLithologyB(WorkflowPanel aLithologyBSelector) {
        lithologyBSelector = aLithologyBSelector;
        updateDisplayOnEventThread();
    }

    /**
     * Set Fraction of Lithology B.
     * @param aFractionLithologyB Fraction of Lithology B
     */
    public void setFractionLithologyB(VolumetricRatio aFractionLithologyB) {
        fractionBField.setValue(aFractionLithologyB);
        updateDisplayOnEventThread();
    }

    private void updateDisplayOnEventThread() {
        // Always queued, even from the event thread, so the form changes only after the current
        // event has been handled.
        EventQueue.invokeLater(new SourceUpdateTask(this));
    }

    static void update(SimpleLithologyMixSourceBuilder builder) {
        builder.updateDisplay();
    }

    /**
     * The container is emptied before the new form is added so that it keeps a single child;
     * revalidate and repaint make Swing lay out and draw the change.
     */
    private void updateDisplay() {
        JPanel panel = getSelectorContainer();
        panel.removeAll();
        panel.add(getSelectorPanel());
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Get the wrapped Builder.
     * @return The wrapped Builder
     */
    public SimpleLithologyMixSourceBuilder$SimpleLithologyMixSourceBuilderMemento getBuilderMemento() throws SerialisationException {
        // The generic memento for this instance is cast to the builder's nested memento type.
        return (SimpleLithologyMixSourceBuilder$SimpleLithologyMixSourceBuilderMemento) Memento.getForInstance(this,
                SimpleLithologyMixSourceBuilder$SimpleLithologyMixSourceBuilderMemento.class);
    }

    /**
     * Get Lithology A Selector.
     * @return Lithology A Selector.
     */
    public WorkflowPanel getLithologyASelector() {
        return lithologyASelector;
    }

    /**
     * Get Lithology B selector.
     * @return Lithology B Selector
     */
    public WorkflowPanel getLithologyBSelector() {
        return lithologyBSelector;
    }

    /**
     * Get a memento for this object.
     */
    @Override
    public Memento getMemento() throws SerialisationException {
        return getBuilderMemento();
    }

    /**
     * Built once when the class is initialised; each entry passes through toKeyedChars and then
     * fromKeyedChars and is read by index for the layout, labels and title.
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
                    toKeyedChars(""))};

    /**
     * Only a one-character input has its character XORed with 76; other inputs, including empty
     * ones, are returned unchanged as char arrays.
     */
    private static char[] toKeyedChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            a[0]^=76;
        }
        return a;
    }

    // XORs each character with a five-position key.
    private static String fromKeyedChars(char[] a) {
        for (int i=0, len = a.length; i<len; i++) {
            // Position i % 5 picks the key element, so index 6 uses position 1 (95) and index 5
            // starts the cycle again at 121.
            a[i] = (char) (a[i] ^ ((i%5) == 0 ? 121 : ((i%5) == 1 ? 95 : ((i%5) == 2 ? 85 : ((i%5) == 3 ? 93 : 76)))));
        }
        // Interning returns the pooled instance for equal text.
        return new String(a).intern();
    }
}
