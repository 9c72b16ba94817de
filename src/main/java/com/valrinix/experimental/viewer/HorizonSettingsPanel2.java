/*
 * Horizon settings panel that assembles its view in one form: a header, a range section, a
 * propagator section for the horizon's propagator, a titled options section and the main section.
 * Layout specs, the section title and a component name come from a static string table built at
 * class load. buildPanel() is the entry point; it calls buildSettingsPanel() for the options
 * section and names the finished panel after the horizon model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class HorizonSettingsPanel2 extends HorizonSettingsPanel {
    /**
     * Index 0 and 2 are FormLayout column specs, 1 is the options section title and 3 is the name
     * given to the inner options panel.
     */
    private static String[] strings = new String[]{
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars(""))};

    public HorizonSettingsPanel2(SeismicViewerModel model, AbstractHorizonModel horizon) {
        super(model, horizon);
    }

    public JPanel buildPanel() {
        // Sections are appended in this order into the layout described by strings[0].
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0]));
        builder.append(this.createHeaderPanel());
        builder.append(this.createRangePanel());
        builder.append(this.createPropagatorPanel(((AbstractHorizonModel) this.horizonModel).getPropagator()));
        builder.append(this.buildSettingsPanel());
        builder.append(this.createMainPanel());
        JPanel result = builder.getPanel();
        result.setName(((AbstractHorizonModel) this.horizonModel).getName());
        return result;
    }

    /**
     * Builds the inner panel from appendOptions plus a tool panel bound to a constant property
     * holding this horizon model, names it, and returns it wrapped in a titled panel from
     * ToolBarFactory; the wrapper, not the named inner panel, is what callers receive.
     */
    protected JPanel buildSettingsPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[2]));
        this.appendOptions(builder);
        builder.append(ViewerPanels.createToolPanel(ConstantProperty.of(this.horizonModel), this.viewerModel));
        JPanel result = builder.getPanel();
        result.setName(strings[3]);
        return ToolBarFactory.createTitledPanel(result, strings[1]);
    }

    /**
     * Changes only a one-character input, XORing it with a fixed key; any other length is returned
     * as its unchanged char array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 59;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 and returns the
     * interned string.
     */
    private static String decodeString(char[] c) {
        int length = c.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 59;
            }

            c[i] ^= key;
        }

        return (new String(c)).intern();
    }
}
