/*
 * Workflow step that pairs a geo-body selection with a geo-model selection and turns them into one
 * AddGeoBodyToGeoModelProcess. The constructor builds two tree-selection panels, one limited to
 * GeoModellingConstants.bodyKey and one to modelKey, and keeps them for the life of the builder.
 * getProcessDataEntryPanel lays both panels out in a form, and buildProcess reads their selections
 * at the moment it is called. getMemento hands back a typed memento made by Memento.getForInstance
 * so the step can be saved.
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

public class AddGeoBodyToGeoModelProcessBuilder extends AbstractWorkflow
{
    private WorkflowPanel geoBodyParameter;
    
    /**
     * Form layout spec for the entry panel, computed once at class load by passing the literal
     * through toChars and then decode.
     */
    private static String layoutSpec = decode(toChars(""));
    
    private WorkflowPanel geoModelParameter;
    
    /**
     * Both selection panels are built here from the caretaker and parent workflow as they stand at
     * construction time, and are never replaced afterwards.
     */
    public AddGeoBodyToGeoModelProcessBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
        this.geoBodyParameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.bodyKey)).createPanel(GeoModellingConstants.bodyKey);
        this.geoModelParameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.modelKey)).createPanel(GeoModellingConstants.modelKey);
    }
    
    @Override
    public List buildProcess() {
        // Each call creates a fresh process, so two calls give two independent processes with the
        // selections current at each call.
        final AddGeoBodyToGeoModelProcess addGeoBodyToGeoModelProcess = new AddGeoBodyToGeoModelProcess();
        addGeoBodyToGeoModelProcess.setBodySource(this.getGeoBodyParameter().getSelection());
        addGeoBodyToGeoModelProcess.setModelSource(this.getGeoModelParameter().getSelection());
        return Collections.singletonList(addGeoBodyToGeoModelProcess);
    }
    
    @Override
    public Container getProcessDataEntryPanel() {
        final FormLayout formLayout = new FormLayout(AddGeoBodyToGeoModelProcessBuilder.layoutSpec);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout);
        // The model selector is appended before the body selector, so it appears first in the
        // form.
        defaultFormBuilder.append(this.getGeoModelParameter());
        defaultFormBuilder.append(this.getGeoBodyParameter());
        return defaultFormBuilder.getPanel();
    }
    
    WorkflowPanel getGeoBodyParameter() {
        return this.geoBodyParameter;
    }
    
    WorkflowPanel getGeoModelParameter() {
        return this.geoModelParameter;
    }
    
    public AddGeoBodyToGeoModelProcessBuilder$AddGeoBodyToGeoModelProcessBuilderMemento getAddGeoBodyMemento() throws SerialisationException {
        // Memento.getForInstance is asked for the concrete memento class, which makes the cast to
        // that class match the request.
        return (AddGeoBodyToGeoModelProcessBuilder$AddGeoBodyToGeoModelProcessBuilderMemento)Memento.getForInstance(this, AddGeoBodyToGeoModelProcessBuilder$AddGeoBodyToGeoModelProcessBuilderMemento.class);
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getAddGeoBodyMemento();
    }
    
    // Decodes the masked string constants.
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR with 0x71; any other length passes
        // through unchanged to decode.
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 33. XOR with
            // the same key undoes itself.
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
