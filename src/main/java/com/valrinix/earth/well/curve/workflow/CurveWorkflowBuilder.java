/*
 * Builds a Swing entry panel with two two-decimal numeric fields and a toolbar add button, and
 * answers each build request with a list holding one new TestProcess. The whole panel is built
 * once, while the instance fields initialise, and buildPanel fills formPanel and toolPanel as it
 * runs. The static refresh entry rebuilds only the tool section inside the existing toolPanel
 * container. State is saved through a memento, and writer and settings-store callbacks go to
 * SectionWriter2 and SetPositions.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.WorkflowInstance;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A workflow process builder that provides a data entry panel and builds
 * a test process.
 **/
public class CurveWorkflowBuilder implements WorkflowInstance {
    private NumericTextField leftField;
    private NumericTextField rightField;
    /**
     * This initialiser calls buildPanel, which assigns leftField, rightField, formPanel and
     * toolPanel; those fields have no initialisers of their own, so giving them one would
     * overwrite what buildPanel set.
     */
    private JPanel entryPanel = buildPanel();

    private JPanel formPanel;
    private JPanel toolPanel;

    @Override
    public List buildProcess() throws ValidationException2 {
        // Each call makes a fresh process and a one-element list; the values typed into the two
        // fields are not read here.
        TestProcess process = new TestProcess();
        List collected = new ArrayList();
        collected.add(process);

        return collected;
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return entryPanel;
    }

    @Override
    public void processClosing() {
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this,
                TestProcessBuilderMemento.class);
    }

    private JPanel buildPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        formPanel = buildFormPanel();
        toolPanel = new JPanel(new BorderLayout());
        // The tool content sits inside its own container so that refreshToolPanel can swap it
        // without touching the form section.
        toolPanel.add(buildToolPanel(), strings[5]);

        panel.add(formPanel, strings[6]);
        panel.add(toolPanel, strings[5]);

        return panel;
    }

    /**
     * Creates a panel that contains the user data-entry components.
     **/
    private JPanel buildFormPanel() {

        leftField = new NumericTextField(FormatterFactories
                .wrappedFractionFactory(2));
        rightField = new NumericTextField(FormatterFactories
                .wrappedFractionFactory(2));

        leftField.setToolTipText(strings[10]);
        rightField.setToolTipText(strings[8]);

        FormLayout layout = new FormLayout(strings[7]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.append("");
        builder.append("");
        builder.append("");
        builder.nextLine();
        builder.appendSeparator(strings[12]);
        builder.append("");
        builder.append(strings[9]);
        builder.append(leftField);
        builder.nextLine();
        builder.append("");
        builder.append(strings[11]);
        builder.append(rightField);
        builder.nextLine();
        builder.append("");
        builder.append("");
        builder.append("");
        builder.nextLine();
        return builder.getPanel();
    }

    /**
     * Each call makes a new button and a new ToolPanelAddListener, so every rebuild yields its own
     * listener instance.
     */
    private JPanel buildToolPanel() {
        FormLayout layout = new FormLayout(strings[0]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        builder.appendSeparator(strings[2]);
        builder.append(strings[4]);
        builder.append(strings[3]);
        builder.append(strings[1]);

        JButton button = new JButton(IconType.ADD.getImageIcon());
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(button);

        button.addActionListener(new ToolPanelAddListener(this));

        builder.append(toolbar);
        builder.append("");
        builder.append("");
        builder.append("");

        builder.append("");
        builder.nextLine();
        builder.appendSeparator();
        return builder.getPanel();
    }

    /**
     * removeAll must come first so the old tool content is dropped, and revalidate runs before
     * repaint so the layout is recomputed before painting.
     */
    private void refreshToolPanel() {
        toolPanel.removeAll();
        toolPanel.add(buildToolPanel());
        toolPanel.revalidate();
        toolPanel.repaint();
    }

    @Override
    public void handleEvent(AbstractWriter writer) {
        new SectionWriter2(this, writer).writeData();
    }

    @Override
    public void handleMessage(GraphSettingsStore store) {
        new SetPositions(this, store).write();
    }

    /**
     * Standalone viewer for the entry panel; setSize after pack replaces the packed size with 600
     * by 400.
     */
    public static void main(String[] args) {
        CurveWorkflowBuilder builder = new CurveWorkflowBuilder();
        JFrame frame = new JFrame();
        frame.getContentPane().add(builder.getProcessDataEntryPanel());
        frame.pack();
        frame.setSize(600, 400);
        frame.setVisible(true);

    }

    /**
     * Package-level way to rebuild the tool section, since refreshToolPanel is private.
     */
    static void refresh(CurveWorkflowBuilder builder) {
        builder.refreshToolPanel();
    }

    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    /**
     * Only a one-character argument gets an extra XOR with 35 before decodeString; longer
     * arguments pass through unchanged.
     */
    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 35;
        return chars;
    }

    /**
     * Character positions cycle through the five key values, so position 7 uses key[2], which is
     * 1; interning makes equal results share one String instance.
     */
    private static String decodeString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {55, 2, 1, 125, 35};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
