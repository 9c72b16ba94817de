/*
 * Builds a Swing settings form whose fields are bound to properties of a DisplaySettings model,
 * laid out with JGoodies form builders. buildPanel stacks five labelled rows, a filler label, the
 * display section, any caller panels and the attribute section in that order; the two sections
 * come from private builders that each make their own FormLayout. Column specs, labels and section
 * titles are taken from the strings array by index, so those indices tie each field to its text.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.LabelMode;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelBuilder  {
    private final DisplaySettings model;
    private static String[] strings = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
    };

    /**
     * The model is held by reference; every field built later reads and writes its properties.
     */
    public PanelBuilder(DisplaySettings s) {
        model = s;
    }

    /** buildPanel with one extra panel. */
    public JPanel createPanel(JPanel panel) {
        return buildPanel(new JPanel[]{panel});
    }

    public JPanel buildPanel(JPanel[] panels) {
        boolean readOnly = WellSettingsPanel.readOnly;
        final FormLayout layout = new FormLayout(strings[14]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(FieldFactory.createRowWithDefaultLevel(strings[15], model.showAxis));
        builder.append(FieldFactory.createRowWithDefaultLevel(strings[10], model.showGrid));
        builder.append(FieldFactory.createRowWithDefaultLevel(strings[13], model.showBorder));
        builder.append(FieldFactory.createRowWithDefaultLevel(strings[11], model.highlighted));
        builder.append(FieldFactory.createRowWithDefaultLevel(strings[12], model.showLabels));
        builder.append(new JLabel());
        // Sections and extra panels each span three columns of the layout.
        builder.append(buildDisplayPanel(), 3);
        // A null array throws here; an empty one adds no extra panels.
        for (JPanel panel : panels) {
            builder.append(panel, 3);
            if (readOnly) {
                break;
            }
        }
        builder.append(buildAttributePanel(), 3);
        JPanel mainPanel = builder.getPanel();
        // The form takes the model's name as its component name.
        mainPanel.setName((String) model.name.getValue());
        final int counter = Memento.counter;
        if (counter != 0) {
            WellSettingsPanel.readOnly = !readOnly;
        }
        return mainPanel;
    }


    private Component buildAttributePanel() {
        FormLayout layout = new FormLayout(strings[1]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.appendSeparator(strings[3]);
        // One row holds the label-mode combo, listing every LabelMode value, and the colour cell.
        builder.append(strings[2], FieldFactory.createComboBox(model.labelMode,LabelMode.values()),FieldFactory.createTextCell(model.color));
        builder.append(strings[0]);
        builder.append(FieldFactory.createFormattedField(model.lineWidth), 3);
        builder.append(strings[4]);
        // Marker size spins from 0 to 1000 in steps of 1.
        builder.append(FieldFactory.createFloatSpinner(model.markerSize, Float.valueOf(0f), Float.valueOf(1000f), Float.valueOf(1f)), 3);
        JPanel mainPanel = builder.getPanel();
        // The section is named after its own separator title, strings[3].
        mainPanel.setName(strings[3]);
        return mainPanel;
    }



    private Component buildDisplayPanel() {
        FormLayout layout = new FormLayout(strings[8]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.appendSeparator(strings[5]);
        builder.append(strings[9],FieldFactory.createTextCell(model.fontColor));
        // Scale spins from 0 to 10000 in steps of 10, and tick count from 0 to 1000 in steps of 1.
        builder.append(strings[6],FieldFactory.createFloatSpinner(model.scale,Float.valueOf(0f), Float.valueOf(10000f), Float.valueOf(10f)));
        builder.append(strings[7], FieldFactory.createIntSpinner(model.tickCount, Integer.valueOf(0), Integer.valueOf(1000),  Integer.valueOf(1)));
        JPanel mainPanel = builder.getPanel();
        // Named after its separator title, strings[5].
        mainPanel.setName(strings[5]);
        return mainPanel;
    }

    private static char[] toXorChars(String name) {
        char[] chars = name.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int k1 = 0, n = chars.length; k1 < n; k1++) {
            chars[k1] = (char) (chars[k1] ^ (int)(k1 % 5 == 0 ? 0x78 : (k1 % 5 == 2 ? 0x3d :
                    (k1 % 5 == 1 ? 0x0d : (k1 % 5 == 3 ? 0x73 : 0x58)))));
        }
        return new String(chars).intern();
    }

}
