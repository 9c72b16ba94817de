/*
 * Abstract workflow step that turns one geo-body selection and a property map into a
 * GeoBodyPropertySource. Subclasses pick the AbstractHorizonDataPanel through createBuilder.
 * getBuilder creates it lazily and reuses it, so the entry form, buildProcess and the property-map
 * accessors share one panel. The body selector is built in the constructor, limited to
 * GeoModellingConstants.bodyKey.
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

public abstract class GeoBodyPropertySourceBuilder extends AbstractWorkflow
{
    /**
     * Null until getBuilder first runs; go through getBuilder so the panel is created on demand.
     */
    AbstractHorizonDataPanel builder;
    
    /**
     * Layout spec for the entry form, computed once at class load through toChars and decode.
     */
    private static String layoutSpec = decode(toChars(""));
    
    private WorkflowPanel parameter;
    
    public GeoBodyPropertySourceBuilder(final WorkflowCaretaker workflowCareTaker) {
        super(workflowCareTaker);
        this.parameter = new TreeSelectionHandler2(this.getWorkflowCareTaker(), this.getParentWorkflow(), Collections.singleton(GeoModellingConstants.bodyKey)).createPanel(GeoModellingConstants.bodyKey);
    }
    
    @Override
    public List buildProcess() {
        // Reads the property map from the panel at build time, then attaches it and the current
        // body selection to a new source.
        final PropertyMap2 propertyMap = this.getBuilder().createPropertyMap();
        final GeoBodyPropertySource geoBodyPropertySource = new GeoBodyPropertySource();
        geoBodyPropertySource.setProperty(propertyMap);
        geoBodyPropertySource.setBodySource(this.getParameter().getSelection());
        return Collections.singletonList(geoBodyPropertySource);
    }
    
    @Override
    public Container getProcessDataEntryPanel() {
        final FormLayout formLayout = new FormLayout(GeoBodyPropertySourceBuilder.layoutSpec);
        final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout);
        // The body selector is placed above the property-entry panel.
        defaultFormBuilder.append(this.getParameter());
        defaultFormBuilder.append(this.getBuilder());
        return defaultFormBuilder.getPanel();
    }
    
    WorkflowPanel getParameter() {
        return this.parameter;
    }
    
    AbstractHorizonDataPanel getBuilder() {
        // The subclass factory runs only on the first call; the stored panel is returned after
        // that.
        if (this.builder == null) {
            this.builder = this.createBuilder();
        }
        return this.builder;
    }
    
    abstract AbstractHorizonDataPanel createBuilder();
    
    public void setPropertyMap(final PropertyMap2 propertyMap) {
        // Works before the form is shown, because getBuilder creates the panel if needed.
        this.getBuilder().loadPropertyMap(propertyMap);
    }
    
    PropertyMap2 getPropertyMap() {
        return this.getBuilder().createPropertyMap();
    }
    
    // Decodes the masked string constants.
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        // Only a one-character input is XOR-ed with 0x5b; other lengths pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Key cycles with index modulo 5: index 6 gives 6 % 5 = 1, so key 94.
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
