/*
 * Settings panel for one horizon layer. It stacks the range panel, the primary sample's data
 * source, a titled options footer and the main panel, and names the panel after the layer. The
 * value formatters are overridden to show a sample's data source and its labelled source index, so
 * every sample passed to them must be a HorizonSampleWithSource. Layout specs, labels and the
 * footer title come from a table built at class load.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;
import com.valrinix.experimental.viewer.model.horizon.HorizonSampleWithSource;
import com.valrinix.util.swing.ToolBarFactory;

import javax.swing.JPanel;

public class HorizonLayerPanel extends HorizonSettingsPanel {

    /**
     * Index 1 is the main layout, 3 the footer layout, 2 the footer title and 0 the prefix for the
     * secondary value.
     */
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    public HorizonLayerPanel(SeismicViewerModel model, HorizonLayer layer) {
        super(model, layer);
    }

    public JPanel buildPanel() {
        // Each append fills the next cell of this layout, so the order of the appends is the order
        // on screen.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1]));
        builder.append(createRangePanel());
        // The layer must be a HorizonLayer, or these casts throw ClassCastException.
        builder.append(formatPrimaryValue(((HorizonLayer) layer).getPrimarySample()));
        builder.append(buildFooter());
        builder.append(createMainPanel());
        final JPanel panel = builder.getPanel();
        panel.setName(((HorizonLayer) layer).getDisplayName());
        return panel;
    }

    @Override
    protected String formatPrimaryValue(HorizonSample sample) {
        // Throws ClassCastException for any sample that is not a HorizonSampleWithSource.
        final HorizonSampleWithSource sws = (HorizonSampleWithSource) sample;
        return sws.source.getDataSource();
    }

    @Override
    protected String formatSecondaryValue(HorizonSample sample) {
        final HorizonSampleWithSource sws = (HorizonSampleWithSource) sample;
        // For sourceIndex 2, this gives the prefix followed by "2".
        return strings[0] + sws.sourceIndex;
    }

    private JPanel buildFooter() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[3]));
        // The base class adds its option rows to the footer's builder, which is then wrapped with
        // a title.
        appendOptions(builder);
        return ToolBarFactory.wrapWithTitle(builder.getPanel(), strings[2]);
    }

    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        // Single-character input gets one extra XOR before xorDecode runs.
        if (chars.length == 1) {
            chars[0] ^= 31;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        // XORs each character in place with a mask that repeats every five positions, then interns
        // the result.
        for (int i = 0, len = chars.length; i < len; i++) {
            final char initializer = chars[i];
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 31;
            }
            chars[i] = (char) (initializer ^ mask);
        }
        return new String(chars).intern();
    }
}
