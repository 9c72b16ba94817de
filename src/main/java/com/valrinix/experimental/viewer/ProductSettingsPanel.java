/*
 * Builds a settings form for a VolumeViewModel. getPanel registers a new Volume2DFilter, given
 * this panel, as a listener on the parent's time range. It then lays out a heading, one labelled
 * field and the inherited fields tied to the list that registration returns. Labels are computed
 * at class load by the same in-place XOR scheme as the editor panel, with its own key values.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.ObservableList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductSettingsPanel extends BaseFormPanel {
    private static String[] labels = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };


    public ProductSettingsPanel(VolumeViewModel volumeViewModel, SeismicViewerModel seismicViewerModel) {
        super(volumeViewModel, seismicViewerModel);
        // product is assigned only after the superclass constructor runs, so superclass
        // construction code cannot see it.
        product = volumeViewModel;
    }

    /** The 2-D survey whose products the panel lists (Volume2DFilter keeps those made from it). */
    final VolumeViewModel product;

    @Override
    public JPanel getPanel() {
        // Each getPanel call creates and registers a new filter.
        Volume2DFilter volume2DFilter = new Volume2DFilter(this);
        ObservableList componentFactoryGroup = this.parent.getTimeRange().addListener(volume2DFilter);
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[0]));
        // The heading spans three columns of the layout from labels[0].
        defaultFormBuilder.append(new JLabel(labels[1]), 3);
        defaultFormBuilder.append(labels[2], createField());
        appendFields(defaultFormBuilder, componentFactoryGroup);
        return defaultFormBuilder.getPanel();
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // The keys differ from the editor panel's, so the same input decodes differently in each
        // class.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input is altered, XORed with 119, which matches the fifth key slot.
     */
    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 119);
        }
        return charArray;
    }
}
