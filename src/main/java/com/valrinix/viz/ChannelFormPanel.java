package com.valrinix.viz;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Property;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

/** Form of the display switches a chart renderer paints by: one check box each, bound to its data set's settings. */
class ChannelFormPanel {
    private final ChartRenderer host;

    ChannelFormPanel(ChartRenderer host) {
        this.host = host;
    }

    JPanel getPanel() {
        ViewerSettings s = host.model2.nameState;
        // A single column of preferred width; append puts each box on its own row.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref"));
        // One check box per switch, in this order, each labelled with its property's name.
        for (Property p : new Property[] {s.showLines, s.showLabels, s.linesOnTop, s.stacked}) {
            builder.append(ComponentFactory.createCheckBox(p.name, p));
        }
        return builder.getPanel();
    }
}
