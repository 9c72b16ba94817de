/*
 * Workflow step that lets the user pick a geological body from a tree and turns that choice into a
 * single GeoBodyVelocityPropertySource. The constructor builds the tree selection panel once.
 * getProcessDataEntryPanel places that same panel in a form, and buildProcess later reads its
 * current selection, so the panel's state is what links the two. getMemento captures the step's
 * state through the nested memento class, so the workflow can be saved and restored.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

public class GeoBodyVelocityPropertySourceBuilder extends AbstractWorkflow
{
    /**
     * Layout spec for the data-entry form, built once at class load by passing a literal through
     * toChars and then decode.
     */
    private static String layoutSpec = decode(toChars(""));
    
    private WorkflowPanel parameter;
    
    public GeoBodyVelocityPropertySourceBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
        // The panel offers only the body key, and it is created once per builder and kept, so the
        // selection the user makes in the form is still there when buildProcess runs.
        this.parameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.bodyKey)).createPanel(GeoModellingConstants.bodyKey);
    }
    
    @Override
    public List buildProcess() {
        // A new source is built on every call from whatever the panel has selected at that moment,
        // and the returned list always holds exactly one element.
        final GeoBodyVelocityPropertySource geoBodyVelocityPropertySource = new GeoBodyVelocityPropertySource();
        geoBodyVelocityPropertySource.setBodySource(this.getParameter().getSelection());
        return Collections.singletonList(geoBodyVelocityPropertySource);
    }
    
    @Override
    public Container getProcessDataEntryPanel() {
        final FormLayout formLayout = new FormLayout(GeoBodyVelocityPropertySourceBuilder.layoutSpec);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout);
        // The same panel instance is appended on every call, so repeated calls reuse one component
        // and do not create a new one each time.
        defaultFormBuilder.append(this.getParameter());
        return defaultFormBuilder.getPanel();
    }
    
    WorkflowPanel getParameter() {
        return this.parameter;
    }
    
    public GeoBodyVelocityPropertySourceBuilder$GeoBodyVelocityPropertySourceBuilderMemento getGeoBodyVelocityMemento() throws SerialisationException {
        // The cast relies on Memento.getForInstance returning an instance of the class it is asked
        // for.
        return (GeoBodyVelocityPropertySourceBuilder$GeoBodyVelocityPropertySourceBuilderMemento)Memento.getForInstance(this, GeoBodyVelocityPropertySourceBuilder$GeoBodyVelocityPropertySourceBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getGeoBodyVelocityMemento();
    }
    
    // Decodes the masked string constants.
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // Only a one-character input gets an extra XOR with 0x15 before decode runs; any other
        // length passes through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x15;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Each character is XORed in place with one of five keys picked by its position modulo
            // 5; for example, index 7 gives 7 % 5 = 2 and key 69.
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes every equal result share one String instance.
        return new String(chars).intern();
    }
}
