/*
 * Assembles a Swing form from a well view model and a seismic viewer model, binding each control
 * to a model property. createPanel lays out two rows of three controls. Each row's visibility is
 * driven by a different binding on the seismic model's selected item. Below them sits an export
 * button whose listener receives this builder. All label and layout texts come from one static
 * table filled when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds a form panel for the given models.
 */
public class SummaryFormBuilder {
    private final WellViewModel wellModel;
    private final SeismicViewerModel seismicModel;
    /**
     * Index order matters: 0 labels the position row, 1 is the FormLayout column spec, 2 is the
     * checkbox text, 3 is the separator title and 4 is the export button text.
     */
    private static String[] labels = {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
    };

    public SummaryFormBuilder(WellViewModel wellModel, SeismicViewerModel seismicModel) {
        this.wellModel = wellModel;
        this.seismicModel = seismicModel;
    }

    public JPanel createPanel() {
        JCheckBox checkBox = ComponentFactory.createCheckBox(labels[2], wellModel.toggleProperty);
        JComboBox nameCombo = ComponentFactory.createSelectionComboBox(wellModel.nameProperty, wellModel.choices);
        // Both swatches take nameCombo as their companion component; this one binds to the well
        // name property, the next one to the seismic selected item.
        JComponent visibleColor = FieldFactory.createColourSwatch(seismicModel.getFieldBindings().bindField(wellModel.nameProperty), nameCombo);
        JComponent autoColor = FieldFactory.createColourSwatch(seismicModel.getFieldBindings().bindField(seismicModel.selectedItem), nameCombo);
        JLabel cxLabel = new JLabel(labels[0]);
        // The field is created on the seismic position model rather than on a well property.
        JTextField cxField = ComponentFactory.createPasswordField(seismicModel.positionModel);
        // The two rows take their visibility from a colour binding and an enum binding on the same
        // selectedItem, so the selected item decides which row shows.
        ComponentFactory.bindVisibleAll(Thunk.writeColorBinding(seismicModel.selectedItem), new JComponent[]{checkBox, nameCombo, visibleColor});
        ComponentFactory.bindVisibleAll(Thunk.writeEnumBinding(seismicModel.selectedItem), new JComponent[]{cxLabel, cxField, autoColor});

        // labels[1] must be a FormLayout column spec with room for the three components appended
        // to each row below.
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(labels[1]));
        formBuilder.appendSeparator(labels[3]);
        formBuilder.append(checkBox, nameCombo, visibleColor);
        formBuilder.append(cxLabel, cxField, autoColor);
        JButton exportButton = new JButton(labels[4]);
        // Two one-pixel struts fill the remaining columns so the button row matches the
        // three-column rows above.
        formBuilder.append(exportButton, Box.createHorizontalStrut(1), Box.createHorizontalStrut(1));
        exportButton.addActionListener(new ExportActionListener2(this));

        JPanel panel = formBuilder.getPanel();
        // The cast requires the well name value to hold a String or null.
        panel.setName((String)wellModel.getNameValue().getValue());

        return panel;
    }

    /** createPanel, as the well import panel calls it. */
    public JPanel createSummaryPanel() {
        return createPanel();
    }

    /**
     * Only a one-character input is XORed with 0x72; longer inputs go to decode unchanged.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    // XOR each character with a rotating five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
