package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ConfigPanel;
import com.valrinix.experimental.DataViewModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductPropertiesPanel extends AbstractItemPanel {
    private final InsightApplication app;
    public static boolean debugFlag = false;

    private static String[] labels = new String[]{
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars(""))
    };

    public ProductPropertiesPanel(InsightApplication application, SeismicViewerModel viewerModel) {
        super(labels[7], viewerModel, viewerModel.getContextModel());
        boolean flag = ProductPropertiesPanel.debugFlag;
        this.app = application;
        setShowHeader(false);
        setShowFooter(false);
        if (Memento.counter != 0) {
            ProductPropertiesPanel.debugFlag = !flag;
        }
    }

    @Override
    protected String getTitle2() {
        return labels[6];
    }

    @Override
    public void execute() {
        ConfigPanel configPanel = new ConfigPanel(this.model);
        if (!ComponentFactory.confirmAction(this.getParentComponent(), labels[0], configPanel, configPanel.actions, null)) return;
        DataViewModel viewmodel = configPanel.buildState();
        this.model.applyState(viewmodel);
        this.app.getUndoManager().record(labels[1], viewmodel.getSnapshot(), viewmodel.getSnapshot());
    }

    protected ModelToggleButton createItem(DataViewModel viewmodel1) {
        boolean flag = ProductPropertiesPanel.debugFlag;
        ModelToggleButton button = new ModelToggleButton (this.buildInfoPanel(viewmodel1), this.getIcon(), viewmodel1, new Action[] {ConfigPanel.createAction (this.model, viewmodel1, this.getParentComponent())});
        if (flag) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
        return button;
    }

    private JPanel buildInfoPanel(DataViewModel viewmodel1) {
        JLabel displayLabel = new JLabel(labels[2]);
        JComponent displayField = ComponentFactory.createObservedCheckBox(ComponentFactory.createLabel(viewmodel1.defaultDisplay));
        ValueWrapper visibility = Thunk.writeEnumBinding(viewmodel1.defaultDisplay);
        ComponentFactory.bindVisible((Component) displayLabel, visibility);
        ComponentFactory.bindVisible((Component) displayField, visibility);
        FormLayout formlayout = new FormLayout(labels[3], "");
        DefaultFormBuilder builder = new DefaultFormBuilder(formlayout);
        builder.append(labels[4], ComponentFactory.createObservedCheckBox(ComponentFactory.createLabel(viewmodel1.topName)));
        builder.append(labels[5], ComponentFactory.createObservedCheckBox(ComponentFactory.createLabel(viewmodel1.baseName)));
        builder.append(displayLabel);
        builder.append(displayField);
        JPanel panel1 = builder.getPanel();
        panel1.setName((String) viewmodel1.nameProperty().getValue());
        return panel1;
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem viewermodel1) {
        return this.createItem((DataViewModel)viewermodel1);
    }

    private static char[] toObfuscatedChars(String value) {
        char[] chars = value.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ '\u000f');
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '\u0046' : (i % 5 == 1 ? '\n' : (i % 5 == 2 ? '?' : (i % 5 == 3 ? '\b' : '\u000f')))));
        }

        return (new String(chars)).intern();
    }
}
