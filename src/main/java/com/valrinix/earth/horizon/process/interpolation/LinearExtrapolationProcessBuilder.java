/*
 * Lets the user choose and order the Direction values that a LinearExtrapolationProcess works
 * over, using a ReorderableList built from every Direction constant. getProcessDataEntryPanel
 * places that list into a BorderLayout panel under centerConstraint and returns the panel.
 * buildProcess passes the list's checked items to a new process. getPanel gives other classes in
 * this package access to the private list.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.ReorderableList;
import com.valrinix.workflow.ProcessHost;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class LinearExtrapolationProcessBuilder implements ProcessHost {

    private JPanel dataEntryPanel;
    private ReorderableList enumPanel;

    public LinearExtrapolationProcessBuilder() {
        dataEntryPanel = new JPanel();
        enumPanel = new ReorderableList(Direction.values());
    }

    @Override
    public Container getProcessDataEntryPanel() {
        // These steps run on every call. Swing removes a component from its current parent before
        // adding it again, so the list still appears only once.
        dataEntryPanel.setLayout(new BorderLayout());
        dataEntryPanel.add(enumPanel, centerConstraint);
        return dataEntryPanel;
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        // The process receives the checked Direction entries as the list holds them when
        // buildProcess is called.
        LinearExtrapolationProcess process = new LinearExtrapolationProcess(enumPanel.getCheckedItems());
        return Arrays.asList(new LinearExtrapolationProcess[]{process});
    }

    @Override
    public void processClosing() {
    }


    @Override
    public Memento getMemento() throws SerialisationException {
        return (LinearExtrapolationProcessBuilder$LinearExtrapolationProcessBuilderMemento) Memento.getForInstance(this, LinearExtrapolationProcessBuilder$LinearExtrapolationProcessBuilderMemento.class);
    }

    static ReorderableList getPanel(LinearExtrapolationProcessBuilder builder) {
        return builder.enumPanel;
    }

    /**
     * Same XOR scheme as the other classes in this package, but with this class's own keys.
     */
    private static char[] toXorChars(final String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) c[0] ^= 0x65;
        return c;
    }

    private static String decodeString(char[] encoded) {
        char[] c = encoded;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 0x5a;
                    break;
                case 1:
                    c[i] ^= 0x0b;
                    break;
                case 2:
                    c[i] ^= 0x42;
                    break;
                case 3:
                    c[i] ^= 0x41;
                    break;
                default:
                    c[i] ^= 0x65;
                    break;
            }
        }
        return new String(c).intern();
    }

    /**
     * Although it is declared after the methods, this static field is set when the class
     * initialises, before any instance can call getProcessDataEntryPanel.
     */
    private static String centerConstraint = decodeString(toXorChars(""));
}
