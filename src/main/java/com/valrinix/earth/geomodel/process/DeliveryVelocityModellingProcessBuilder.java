/*
 * Abstract workflow step that combines a geo-body selection, a geo-model selection and a property
 * map into one DeliveryVelocityModellingProcess. Subclasses choose only the
 * AbstractHorizonDataPanel that yields the property map, through createBuilder. getBuilder creates
 * that panel on first use and keeps it, so the entry form, buildProcess, setPropertyMap and
 * getPropertyMap all act on the same instance. The two selection panels are built in the
 * constructor, one limited to bodyKey and one to modelKey.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.geomodel.workflow.GeoModellingConstants;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

public abstract class DeliveryVelocityModellingProcessBuilder extends AbstractWorkflow
{
    /**
     * Stays null until getBuilder first runs; read it through getBuilder so the lazy creation
     * happens.
     */
    AbstractHorizonDataPanel builder;
    
    /**
     * Layout spec for the entry form, computed once at class load through toChars and decode.
     */
    private static String layoutSpec = decode(toChars(""));
    
    private WorkflowPanel firstParameter;
    
    private WorkflowPanel secondParameter;
    
    public DeliveryVelocityModellingProcessBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
        // firstParameter selects bodies (bodyKey) and secondParameter selects models (modelKey);
        // buildProcess maps them to body source and model source respectively.
        this.firstParameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.bodyKey)).createPanel(GeoModellingConstants.bodyKey);
        this.secondParameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.modelKey)).createPanel(GeoModellingConstants.modelKey);
    }
    
    @Override
    public List buildProcess() {
        // The property map comes from the panel's state at build time, made the same way
        // getPropertyMap makes it.
        final PropertyMap2 propertyMap = this.getBuilder().createPropertyMap();
        final DeliveryVelocityModellingProcess deliveryVelocityModellingProcess = new DeliveryVelocityModellingProcess();
        deliveryVelocityModellingProcess.setPickProperty(propertyMap);
        deliveryVelocityModellingProcess.setBodySource(this.getFirstParameter().getSelection());
        deliveryVelocityModellingProcess.setModelSource(this.getSecondParameter().getSelection());
        // Returns a one-element list holding the newly built process.
        return Collections.singletonList(deliveryVelocityModellingProcess);
    }
    
    @Override
    public Container getProcessDataEntryPanel() {
        final FormLayout formLayout = new FormLayout(DeliveryVelocityModellingProcessBuilder.layoutSpec);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout);
        // The form shows the model selector first, then the body selector, then the property-entry
        // panel.
        defaultFormBuilder.append(this.getSecondParameter());
        defaultFormBuilder.append(this.getFirstParameter());
        defaultFormBuilder.append(this.getBuilder());
        return defaultFormBuilder.getPanel();
    }
    
    WorkflowPanel getFirstParameter() {
        return this.firstParameter;
    }
    
    WorkflowPanel getSecondParameter() {
        return this.secondParameter;
    }
    
    AbstractHorizonDataPanel getBuilder() {
        // The first call runs the subclass factory and stores the result. Later calls return that
        // stored panel.
        if (this.builder == null) {
            this.builder = this.createBuilder();
        }
        return this.builder;
    }
    
    abstract AbstractHorizonDataPanel createBuilder();
    
    public void setPropertyMap(final PropertyMap2 propertyMap) {
        // Goes through getBuilder, so a map can be loaded before the entry form has ever been
        // built.
        this.getBuilder().loadPropertyMap(propertyMap);
    }
    
    PropertyMap2 getPropertyMap() {
        return this.getBuilder().createPropertyMap();
    }
    
    // Decodes the masked string constants.
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input is XOR-ed with 0x58 here; other lengths are returned as
            // they are.
            chars[0] ^= 0x58;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Key chosen by index modulo 5: index 3 gives key 50, and index 8 gives 8 % 5 = 3, so
            // key 50 as well.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
