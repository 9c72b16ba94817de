package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.util.ComponentFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class SummaryPanelBuilder {

    private final ShapeFileModel model;

    private static String[] labels =
            {
                    xorString(xorChars("")),
                    xorString(xorChars("")),
                    xorString(xorChars(""))
            };

    public SummaryPanelBuilder(ShapeFileModel model) {
        this.model = model;
    }

    public JPanel createPanel() {

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[2]));

        builder.append(FieldFactory.createRowWithDefaultLevel(labels[1],
                model.titleSetting));
        builder.append(FieldFactory.createModelPanel(model));
        builder.append(ComponentFactory.createCheckBox(labels[0],
                model.visibleSetting));

        return builder.getPanel();
    }

    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            cs[0] = (char) ((int) cs[0] ^ '5');
        }
        return cs;
    }

    private static String xorString(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            cs[i] = (char) ((int) cs[i] ^ (i % 5 == 0 ? '{' : (i % 5 == 1 ? 'q' : (i % 5 == 2 ? 'x' : (i % 5 == 3 ? '\u0007' : '5')))));
        }
        return new String(cs).intern();
    }
}
