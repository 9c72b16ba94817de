/*
 * Builds a form that lists volume products and shows it in a dialog over a given component. Each
 * row shows the product's name with a tooltip label, a toggle for its active layer that depends on
 * the model's editable setting, and a second toggle driven by a value mapped from that active
 * layer through a LegendItemFunction. The column layout and the heading text come from fixed
 * strings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.TooltipLabel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class VolumeProductListPanel {
    private final List products;
    private final SeismicViewerModel volume;

    public VolumeProductListPanel(SeismicViewerModel seismicviewermodel, List list) {
        volume = seismicviewermodel;
        products = list;
    }

    private JPanel buildPanel() {
        boolean enabled = VolumeSettingsPanel2.suppressEvents;
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(new FormLayout(strings[1]));
        // The heading label spans five columns.
        defaultformbuilder.append(new JLabel(strings[2]), 5);
        // The list is untyped, so an element that is not a VolumeProduct fails with
        // ClassCastException here.
        for (VolumeProduct volumeproduct : (List<VolumeProduct>) products) {
            // A new mapped loader is made for each product, so each row's second toggle follows
            // only its own product's active layer.
            Thunk loader = Thunk.defaultOptions().map(volumeproduct.activeLayer, new LegendItemFunction(this));
            defaultformbuilder.append(new TooltipLabel(volumeproduct.getName()));
            defaultformbuilder.append(FieldFactory.createToggle(volumeproduct.activeLayer, volume.getSettings().editable));
            // The second toggle gets null where the first one gets the editable setting.
            defaultformbuilder.append(FieldFactory.createToggle(loader, null));
            if (enabled) {
                break;
            }
        }
        return defaultformbuilder.getPanel();
    }

    public void showIn(Component component) {
        // A new panel is built on every call, so repeated calls do not share components; its
        // preferred size is 400 by 400.
        final JPanel jpanel = buildPanel();
        jpanel.setPreferredSize(new Dimension(400, 400));
        SwingDialogs.showDialog(component, jpanel, strings[0], null, true);
    }

    private static String[] strings = {__dGameStrings(__dGameStrings("")),
            __dGameStrings(__dGameStrings("")),
            __dGameStrings(__dGameStrings(""))};

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ '%');
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 37 : 70 : 97 : 101 : 71));
        }
        return new String(strings).intern();
    }

}
