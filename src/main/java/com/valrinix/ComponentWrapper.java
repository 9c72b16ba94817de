/*
 * Wraps a LayerStyle as a value source for a form. The constructor builds three components: a
 * header label from the style's name, a description footer, and an editor obtained from the
 * ProportionPanel whose enabled state is bound to the given ValueWrapper. getComponents hands
 * these back in header, footer, editor order, and createValue returns the wrapped style itself.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.IoUtils;
import com.valrinix.util.ui.ProportionPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComponent;

public class ComponentWrapper implements ValueSource {
    
    private final LayerStyle model;
    private final JComponent header;
    private final JComponent footer;
    /**
     * Set once in the constructor to header, footer and editor, and returned directly by
     * getComponents, so callers share this array.
     */
    private Component[] components;
    
    public ComponentWrapper(LayerStyle dataCurveConverter2D, ProportionPanel factory, ValueWrapper valueHolder) {
        this.model = dataCurveConverter2D;
        this.header = ComponentFactory.createLabel(IoUtils.toDisplayText(dataCurveConverter2D.name), true);
        this.footer = ComponentFactory.createDescription(dataCurveConverter2D.description);
        JComponent editorComponent = factory.createEditor(dataCurveConverter2D);
        ComponentFactory.bindEnabled(valueHolder, new JComponent[] {editorComponent});
        components = new Component[] {header, footer, editorComponent};
    }
    
    @Override
    public Component[] getComponents() {
        return components;
    }
    
    public LayerStyle getModel() throws ValidationException2 {
        return model;
    }
    
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public Object createValue() throws ValidationException2 {
        return getModel();
    }
}
