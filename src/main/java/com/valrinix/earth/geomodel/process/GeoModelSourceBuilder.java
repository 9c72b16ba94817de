/*
 * Workflow step that takes a model name typed into a text field and turns it into one
 * GeoModelSource. The field is created lazily and shared by the entry form, getText, setText and
 * buildProcess. So text set before the form is built is what the form shows and what the process
 * gets. Its label and layout come from the texts array, computed once when the class loads.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

public class GeoModelSourceBuilder extends AbstractWorkflow
{
    private JTextField textField;
    
    // [0] is the field label, [1] the form layout
    private static String[] texts = { decode(toChars("")), decode(toChars("")) };
    
    public GeoModelSourceBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
    }
    
    @Override
    public List buildProcess() {
        final GeoModelSource geoModelSource = new GeoModelSource();
        // The name is read at build time. An empty field gives an empty string, since
        // JTextField.getText returns "" rather than null.
        geoModelSource.setModelName(this.getText());
        return Collections.singletonList(geoModelSource);
    }
    
    @Override
    public Container getProcessDataEntryPanel() {
        // texts[1] holds the layout spec for the form.
        final FormLayout formLayout = new FormLayout(GeoModelSourceBuilder.texts[1]);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout);
        // Adds texts[0] as the label next to the field.
        defaultFormBuilder.append(GeoModelSourceBuilder.texts[0], this.getTextField());
        return defaultFormBuilder.getPanel();
    }
    
    JTextField getTextField() {
        if (this.textField == null) {
            // The 10 columns set only the preferred width; they do not limit how much text can be
            // entered.
            this.textField = new JTextField(10);
        }
        return this.textField;
    }
    
    public GeoModelSourceBuilder$GeoModelSourceBuilderMemento getGeoModelSourceMemento() throws SerialisationException {
        return (GeoModelSourceBuilder$GeoModelSourceBuilderMemento)Memento.getForInstance(this, GeoModelSourceBuilder$GeoModelSourceBuilderMemento.class);
    }
    
    public String getText() {
        return this.getTextField().getText();
    }
    
    public void setText(final String text) {
        // Creates the field if needed, so the text can be set before the form is ever built.
        this.getTextField().setText(text);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getGeoModelSourceMemento();
    }
    
    // Decodes the masked string constants.
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input is XOR-ed with 0x35 first.
            chars[0] ^= 0x35;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Key by index modulo 5: index 4 falls to the default branch, key 53, as does index 9.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
