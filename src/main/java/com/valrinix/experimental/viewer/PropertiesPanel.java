/*
 * Builds a JGoodies form panel for a volume model. The layout comes from a column spec string, a
 * header label spans three columns, and a labelled field from createField follows. appendFields
 * then adds rows for the parent's list after it is mapped through a ContextProductFilter that
 * holds this panel. The panel is named after the volume model, and every text and the layout spec
 * come from strings, which is filled at class load.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ObservableList;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertiesPanel extends BaseFormPanel {
    /**
     * Index 1 is the FormLayout column spec, 2 the header label text, and 0 the label of the first
     * field.
     */
    private static String[] strings = new String[]{PropertiesPanel.decode(PropertiesPanel.toChars("")), PropertiesPanel.decode(PropertiesPanel.toChars("")), PropertiesPanel.decode(PropertiesPanel.toChars(""))};

    public PropertiesPanel(VolumeModel volumeModel, SeismicViewerModel seismicViewerModel) {
        super(volumeModel, seismicViewerModel);
    }

    @Override
    public JPanel getPanel() {
        boolean bl = verbose;
        // The header appended below spans three columns of this layout.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(strings[1]));
        ContextProductFilter productFilter = new ContextProductFilter(this);
        // The filtered list is derived from the parent's current value through
        // ContextProductFilter and then handed to appendFields.
        ObservableList observableList = this.parent.getValue().map(productFilter);
        defaultFormBuilder.append(new JLabel(strings[2]), 3);
        defaultFormBuilder.append(strings[0], this.createField());
        this.appendFields(defaultFormBuilder, observableList);
        JPanel jPanel = defaultFormBuilder.getPanel();
        // The settings object is cast to VolumeModel to take its name for the panel.
        jPanel.setName(((VolumeModel)this.settings).getName());
        if (Memento.counter != 0) {
            verbose = !bl;
        }
        return jPanel;
    }

    /**
     * XORs the lone character with 1 only for one-character input.
     */
    private static char[] toChars(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length ==  1) {
            int n = 0;
            cArray[n] = (char)(cArray[n] ^ 1);
        }
        return cArray;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decode(char[] cArray) {
        int length = cArray.length;
        for (int i = 0; length > i; i++) {
            char c = cArray[i];
            int key;
            // The key repeats every five positions as 36, 81, 46, 85, 1.
            switch (i % 5) {
                case 0: {
                    key = 36;
                    break;
                }
                case 1: {
                    key = 81;
                    break;
                }
                case 2: {
                    key = 46;
                    break;
                }
                case 3: {
                    key = 85;
                    break;
                }
                default: {
                    key = 1;
                    break;
                }
            }
            cArray[i] = (char)(c ^ key);
        }
        return new String(cArray).intern();
    }
}
