/*
 * Gathers a non-reservoir selection, a reservoir selection, a pore fluid selection and a
 * net-to-gross ratio, and bundles them into one LithoFluidCombinationSource step. Each selector is
 * a single node from its own TreeSelectionHandler2 limited to one key: elastic for the
 * non-reservoir, density for the reservoir, medium for the fluid. The setters replace a selector
 * or the ratio and then rebuild the form inside a container that is created once and kept, moving
 * the rebuild onto the Swing event thread when needed. getProcessTitle formats a name from the
 * three resolved labels and the ratio given as percentages.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.ObjectUtils;

public class LithoFluidCombinationSourceBuilder extends AbstractWorkflow {

    /**
     * Set only through setNetToGross and null until then; buildProcess passes it on as it is.
     */
    private VolumetricRatio netToGross;

    private WorkflowPanel fluidSelector;

    private WorkflowPanel reservoirSelector;

    /**
     * Field initializers run after super(stateCaretaker) returns, so the inherited getters used
     * here already see the caretaker passed to the constructor.
     */
    private WorkflowPanel nonReservoirSelector = new TreeSelectionHandler2(getWorkflowCareTaker(),
                                                                           getParentWorkflow(),
                                                                           Collections.singleton(WorkflowKeys.elasticKey)).createNode(WorkflowKeys.elasticKey);

    /**
     * Made once and reused across rebuilds, so text written by setNetToGross survives
     * updateDisplay.
     */
    private JLabel netToGrossLabel;

    private JPanel selectorContainer;

    /**
     * Decoded once at class load: 0 and 1 are the inner and outer title patterns, 4 is the
     * FormLayout column spec, and 2, 3, 5 and 6 are the row labels for net-to-gross, fluid,
     * reservoir and non-reservoir.
     */
    private static String []strings = new String[]{unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars(""))};

    public LithoFluidCombinationSourceBuilder(WorkflowCaretaker stateCaretaker)
    {
        super(stateCaretaker);
        // Each selector gets its own handler limited to one key and is made with createNode for
        // that same key.
        reservoirSelector = new TreeSelectionHandler2(getWorkflowCareTaker(),
                                                      getParentWorkflow(),
                                                      Collections.singleton(WorkflowKeys.densityKey)).createNode(WorkflowKeys.densityKey);

        fluidSelector = new TreeSelectionHandler2(getWorkflowCareTaker(),
                                                  getParentWorkflow(),
                                                  Collections.singleton(WorkflowKeys.mediumKey)).createNode(WorkflowKeys.mediumKey);
    }

    @Override
    public List buildProcess() throws ValidationException2
    {
        // Selections are read at call time, so later changes to the selectors do not alter a step
        // already built.
        LithoFluidCombinationSource ctx = new LithoFluidCombinationSource();

        ctx.setNonReservoirSelection(nonReservoirSelector.getSelection());
        ctx.setReservoirSelection(reservoirSelector.getSelection());
        ctx.setFluidSelection(fluidSelector.getSelection());
        ctx.setNetToGross(netToGross);

        return Collections.singletonList(ctx);
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        // Same container on every call; until a setter or reload runs, it holds no form.
        return getSelectorContainer();
    }

    private JPanel getSelectorContainer()
    {
        if(selectorContainer == null)
        {
            selectorContainer = new JPanel(new GridLayout(1, 1));
        }
        return selectorContainer;
    }

    private JLabel getNetToGrossLabel()
    {
        if(netToGrossLabel == null)
        {
            final JLabel label = new JLabel();
            // The first text is the ratio's toString, or empty text while the ratio is unset;
            // setNetToGross later overwrites it with NumberFormatter2 output.
            label.setText(ObjectUtils.defaultIfNull(netToGross, "").toString());

            netToGrossLabel = label;
        }
        return netToGrossLabel;
    }

    private void updateDisplayOnEventThread()
    {
        // Off the event thread the rebuild is queued and runs later; on it, the rebuild finishes
        // before this returns.
        if(!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new SourceReloadTask(this));
            return;
        }
        updateDisplay();
    }

    /**
     * Package-level way to run the private updateDisplay, with no thread check of its own.
     */
    static void reload(LithoFluidCombinationSourceBuilder builder)
    {
        builder.updateDisplay();
    }

    private void updateDisplay()
    {
        final JPanel componentPanel = getSelectorContainer();
        // The container keeps a single child, so the old form is removed before the new one goes
        // in; revalidate and repaint make the swap visible.
        componentPanel.removeAll();
        componentPanel.add(getSelectorPanel());
        componentPanel.revalidate();
        componentPanel.repaint();
    }

    private Component getSelectorPanel()
    {
        final FormLayout layout = new FormLayout(strings[4]);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(layout);
        // Rows appear as non-reservoir, reservoir, fluid, then net-to-gross; a null selector is
        // shown as an empty label, and the fallback label is made on every call.
        defaultFormBuilder.append(strings[6],
                                  (Component) ObjectUtils.defaultIfNull(nonReservoirSelector, new JLabel()));
        defaultFormBuilder.append(strings[5],
                                  (Component) ObjectUtils.defaultIfNull(reservoirSelector, new JLabel()));
        defaultFormBuilder.append(strings[3],
                                  (Component) ObjectUtils.defaultIfNull(fluidSelector, new JLabel()));
        defaultFormBuilder.append(strings[2],
                                  getNetToGrossLabel());
        return defaultFormBuilder.getPanel();
    }


    public void setNonReservoirSelector(WorkflowPanel nonReservoirSelector)
    {
        this.nonReservoirSelector = nonReservoirSelector;
        updateDisplayOnEventThread();
    }

    public void setReservoirSelector(WorkflowPanel reservoirSelector)
    {
        this.reservoirSelector = reservoirSelector;
        updateDisplayOnEventThread();
    }

    public void setFluidSelector(WorkflowPanel fluidSelector)
    {
        this.fluidSelector = fluidSelector;
        updateDisplayOnEventThread();
    }

    public void setNetToGross(VolumetricRatio netToGross)
    {
        // The field is set before the label is fetched, so a label created by this call starts
        // from the new value; its text is then replaced by formatWithError output with the
        // argument 5.
        this.netToGross = netToGross;
        getNetToGrossLabel().setText(NumberFormatter2.formatWithError(this.netToGross, 5));
        updateDisplayOnEventThread();
    }

    public String getProcessTitle()
    {
        // Each resolved selection must match its cast, LithologyLabel, MediumSource and
        // NamedMedium in turn, or ClassCastException is thrown; netToGross must have been set
        // before this is called.
        final String matrixLabel = ((LithologyLabel)nonReservoirSelector.getSelection().resolve(null)).getName();
        final String reservoirInterfaceLabel = ((MediumSource)reservoirSelector.getSelection()
                .resolve(null)).getName();
        final String reservoirFluidLabel = ((NamedMedium)fluidSelector.getSelection()
                .resolve(null)).getName();
        String reservoirLabel = strings[0];
        // Amount and absolute error are both multiplied by 100 for percent display: an amount of
        // 0.25 with error 0.0625 gives 25.0 and 6.25. Arguments fill the pattern in order: matrix,
        // reservoir, percentage, error, fluid.
        reservoirLabel = String.format(reservoirLabel,
                                       matrixLabel,
                                       reservoirInterfaceLabel,
                                       (100*netToGross.getAmount()),
                                       (100*NumberFormatter2.absoluteErrorIn(
                                               netToGross)),
                                       reservoirFluidLabel);
        // The filled reservoir text becomes the only argument of the outer pattern.
        return String.format(strings[1], reservoirLabel);
    }

    public LithoFluidCombinationSourceBuilder$GassmannCombinationSourceBuilderMemento getSpecificMemento() throws SerialisationException
    {
        // Cast from the general Memento type that getForInstance is declared to return.
        return (LithoFluidCombinationSourceBuilder$GassmannCombinationSourceBuilderMemento) Memento.getForInstance(this, LithoFluidCombinationSourceBuilder$GassmannCombinationSourceBuilderMemento.class);
    }

    public VolumetricRatio getNetToGross()
    {
        return netToGross;
    }

    public WorkflowPanel getPoreFluidSelector()
    {
        // Returns the selector that setFluidSelector replaces.
        return fluidSelector;
    }

    public WorkflowPanel getReservoirSelector()
    {
        return reservoirSelector;
    }

    public WorkflowPanel getNonReservoirSelector()
    {
        return nonReservoirSelector;
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSpecificMemento();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character input is XORed here with this key, then again by unscramble with its
            // first mask value.
            chars[0] ^= 0x6B;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        char[] result = chars;
        // Each character is XORed in place with one of five fixed values picked by its position
        // modulo 5.
        for (int i = 0, mask = 0, n = result.length; i < n; i++, mask = i % 5) {
            result[i] ^= (mask == 0) ? 101 :
                         (mask == 1) ? 104 :
                         (mask == 2) ? 34 :
                         (mask == 3) ? 28 :
                                       107;
        }
        return new String(result).intern();
    }

}
