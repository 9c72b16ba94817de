/*
 * Shows a three-row summary for a GhostHorizonLayer in a property panel. getRows gives each row as
 * a leading label, a value and a trailing label: the layer's first statistic, its second
 * statistic, then the text from describeRange. createPanel wraps createSummaryPanel in a JGoodies
 * form whose column spec is labels[0] and names the result after the layer's name setting. All
 * label text is decoded into the static labels array when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class SummaryPanel extends com.valrinix.experimental.viewer.PropertyPanelBase {
    /**
     * Seven entries; indexes 0 to 6 are all read, so a shorter array breaks getRows or
     * createPanel.
     */
    private static String[] labels = {xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars(""))};

    public SummaryPanel(GhostHorizonLayer layer, SeismicViewerModel model) {
        super(layer, model);
    }

    @Override
    protected String[][] getRows() {
        // The label indexes are not in order: row one uses 6 and 1, row two uses 4 and 2, row
        // three uses 3 and 5. The layer is cast on each call, so any other layer type throws.
        String[][] rows = new String[][]{
                {labels[6], ((GhostHorizonLayer) layer).getFirstStatistic() + "", labels[1]},
                {labels[4], ((GhostHorizonLayer) layer).getSecondStatistic() + "", labels[2]},
                {labels[3], this.describeRange(), labels[5]}
        };
        return rows;
    }

    @Override
    public JPanel createPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[0]));
        builder.append(this.createSummaryPanel());
        JPanel panel = builder.getPanel();
        // The name setting's value must be a String or null; it becomes the panel's component
        // name.
        panel.setName((String) ((GhostHorizonLayer) layer).nameSetting.getValue());
        return panel;
    }

    // Strings are stored XOR-masked and decoded once at class load.
    private static char[] xorToChars(String string) {
        char[] charArray = string.toCharArray();
        // A single character gets an extra XOR with 44 before the pass that goes position by
        // position.
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 44);
        }
        return charArray;
    }

    private static String xorDecode(char[] charArray) {
        int key;
        for (int i = 0; i < charArray.length; i++) {
            // Keys repeat every five positions, so positions 0 and 5 use the same key.
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 44;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        return new String(charArray).intern();
    }
}
