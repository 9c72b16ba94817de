/*
 * Lets a user pick an upper and a lower selection from the workflow tree and turns the pair into
 * one InterfaceSource process step. The constructor builds both selector panels from a single
 * TreeSelectionHandler2 limited to the elastic and secondary elastic keys. buildProcess copies
 * their current selections into the step, and getProcessTitle names the step from the labels those
 * selections resolve to. Replacing a selector through its setter rebuilds the form inside a
 * container that is created once and kept, so the panel handed out by getProcessDataEntryPanel
 * shows the change; the rebuild is moved onto the Swing event thread when needed.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.ObjectUtils;

public class InterfaceSourceBuilder extends AbstractWorkflow
{

    /**
     * Read by buildProcess, getProcessTitle and the form; a setter may replace it, and a null
     * value is shown as an empty label in the form.
     */
    private WorkflowPanel upperSelector;

    private WorkflowPanel lowerSelector;

    private JPanel selectorContainer;

    /**
     * Decoded once at class load by unscramble. Index 1 is the FormLayout column spec, 0 and 2 are
     * the row labels for the upper and lower selectors, and 3 is the format pattern for the title.
     */
    private static String []strings = new String[]{unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars(""))};

    public InterfaceSourceBuilder(WorkflowCaretaker stateCaretaker)
    {
        super(stateCaretaker);
        // Raw set of the tree keys the selectors will offer; both selectors are made from one
        // handler built with it.
        Set keys = new HashSet();
        keys.add(WorkflowKeys.elasticKey);
        keys.add(WorkflowKeys.secondaryElasticKey);

        final TreeSelectionHandler2 treeSelectionHandler2 = new TreeSelectionHandler2(getWorkflowCareTaker(),
                                                                                      getParentWorkflow(),
                                                                                      keys);
        upperSelector = treeSelectionHandler2.createRoot();
        lowerSelector = treeSelectionHandler2.createRoot();

    }

    @Override
    public List buildProcess() throws ValidationException2
    {

        // Each call builds a new step from the selections as they are now; the list from
        // singletonList cannot be changed by the caller.
        InterfaceSource ctx = new InterfaceSource();

        ctx.setUpperSelection(upperSelector.getSelection());
        ctx.setLowerSelection(lowerSelector.getSelection());

        return Collections.singletonList(ctx);
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        // Returns the same container every time, so later calls to updateDisplay change what the
        // caller has already placed on screen; until a setter or refresh runs, it holds no form.
        return getSelectorContainer();
    }

    private JPanel getSelectorContainer()
    {
        // Created on first use; GridLayout(1, 1) makes the single form added by updateDisplay fill
        // the whole container.
        if(selectorContainer == null)
        {
            selectorContainer = new JPanel(new GridLayout(1, 1));
        }
        return selectorContainer;
    }

    private void updateDisplayOnEventThread()
    {
        // Swing components should be changed only on the event dispatch thread, so a call from
        // another thread queues a task and returns at once, and the rebuild happens later rather
        // than before this method returns.
        if(!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new SourceRefreshTask(this));
            return;
        }
        updateDisplay();
    }

    /**
     * Package-level way to run the private updateDisplay for a given builder, with no thread check
     * of its own.
     */
    static void refresh(InterfaceSourceBuilder builder)
    {
        builder.updateDisplay();
    }

    private void updateDisplay()
    {
        final JPanel componentPanel = getSelectorContainer();
        // The container holds exactly one child, so the old form is dropped first; revalidate then
        // lays out the new one and repaint clears what the old one drew.
        componentPanel.removeAll();
        componentPanel.add(getSelectorPanel());
        componentPanel.revalidate();
        componentPanel.repaint();
    }

    private Component getSelectorPanel()
    {
        final FormLayout layout = new FormLayout(strings[1]);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(layout);
        // defaultIfNull evaluates its fallback eagerly, so a fresh JLabel is made on every rebuild
        // even when the selector is present.
        defaultFormBuilder.append(strings[0], (Component) ObjectUtils.defaultIfNull(upperSelector, new JLabel()));
        defaultFormBuilder.append(strings[2], (Component) ObjectUtils.defaultIfNull(lowerSelector, new JLabel()));
        return defaultFormBuilder.getPanel();
    }

    public void setUpperSelector(WorkflowPanel upperSelector)
    {
        this.upperSelector = upperSelector;
        updateDisplayOnEventThread();
    }

    public void setLowerSelector(WorkflowPanel lowerSelector)
    {
        this.lowerSelector = lowerSelector;
        updateDisplayOnEventThread();
    }

    public String getProcessTitle()
    {
        // resolve(null) must yield a LithologyLabel for both selections, or the cast throws
        // ClassCastException; the two names fill the first and second placeholders of the title
        // pattern in that order.
        String upperTitle = ((LithologyLabel) upperSelector.getSelection().resolve(null)).getName();
        String lowerTitle = ((LithologyLabel) lowerSelector.getSelection().resolve(null)).getName();
        String title = strings[3];
        return String.format(title, upperTitle, lowerTitle);
    }

    public InterfaceSourceBuilder$InterfaceSourceBuilderMemento getSpecificMemento() throws SerialisationException
    {
        // The cast is needed because getForInstance is declared to return the general Memento
        // type.
        return (InterfaceSourceBuilder$InterfaceSourceBuilderMemento) Memento.getForInstance(this, InterfaceSourceBuilder$InterfaceSourceBuilderMemento.class);
    }

    public WorkflowPanel getUpperSelector()
    {
        return upperSelector;
    }

    public WorkflowPanel getLowerSelector()
    {
        return lowerSelector;
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSpecificMemento();
    }

    /**
     * A one-character input is XORed here with this fixed key, and unscramble then XORs it again
     * with its first mask value.
     */
    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5D;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        char[] result = chars;
        // Each character is XORed with one of five fixed values picked by its position modulo 5,
        // so positions 0 and 5 use the same value; the array is changed in place and the resulting
        // string is interned.
        for (int i = 0, mask = 0, n = result.length; i < n; i++, mask = i % 5) {
            result[i] ^= (mask == 0) ? 87 :
                         (mask == 1) ? 48 :
                         (mask == 2) ? 25 :
                         (mask == 3) ? 60 :
                                       93;
        }
        return new String(result).intern();
    }

}
