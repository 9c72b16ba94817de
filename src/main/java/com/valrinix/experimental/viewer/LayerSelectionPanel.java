/*
 * Builds a form with two row editors, one for samples and one for wells, plus a combo box bound to
 * the layer model's default name. Each editor is filled from a list held by the ViewerModel4 and
 * has its own tool-action listener. The wells editor goes on the form only when the viewer model
 * has a depth-imaging survey. applySamples and applyWells write the edited rows back, keeping only
 * entries whose data field holds a value, and publish the result with setValueNotify.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.LayerSettings;


import com.valrinix.experimental.viewer.model.SurveyType;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.event.ChangeListener;

public class LayerSelectionPanel {
    private final ActionListener sampleListener;
    private final ActionListener wellListener;
    private final ChangeListener depthListener;
    private final ChangeListener sectionListener;
    private final com.valrinix.experimental.viewer.model.ViewerModel4 layers;
    private com.valrinix.util.ui.components.TableEditorPanel sampleList;
    private com.valrinix.util.ui.components.TableEditorPanel wellList;
    private final com.valrinix.experimental.viewer.model.SeismicViewerModel settings;
    public static boolean stopRequested;
    /**
     * Index 1 is the FormLayout column spec and index 0 the combo box label. Indices 3 and 4 are
     * the column headers shared by both editors, and indices 2 and 5 are the first arguments of
     * the two ViewerTabFactory instances.
     */
    private static String[] labels = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

    /**
     * The listeners are created first because the tab factories and tool actions receive them.
     * Each editor starts with the rows currently held in layers.name or layers.label.
     */
    public LayerSelectionPanel(com.valrinix.experimental.viewer.model.SeismicViewerModel settings, com.valrinix.experimental.viewer.model.ViewerModel4 layers) {
        boolean stopRequested = LayerSelectionPanel.stopRequested;

        sampleListener = new SampleActionListener(this);
        wellListener = new WellActionListener(this);
        depthListener = new DepthChangeListener(this);
        sectionListener = new SectionChangeListener(this);
        this.settings = settings;
        this.layers = layers;

        ViewerTabFactory tabFactory = new ViewerTabFactory(labels[2], settings.getSampleList(), depthListener);

        sampleList = new com.valrinix.util.ui.components.TableEditorPanel(tabFactory, true, true);
        sampleList.setColumnNames(new String[]{labels[3], labels[4]});
        sampleList.addToolAction(sampleListener);
        sampleList.setRows((List) layers.name.getValue());

        ViewerTabFactory wellFactory = new ViewerTabFactory(labels[5], settings.getWellList(), sectionListener);
        wellList = new com.valrinix.util.ui.components.TableEditorPanel(wellFactory, true, true);
        wellList.setColumnNames(new String[]{labels[3], labels[4]});
        wellList.addToolAction(wellListener);
        wellList.setRows((List) layers.label.getValue());

        if (stopRequested)
            Memento.counter++;
    }

    public Component buildPanel() {
        boolean stopRequested = LayerSelectionPanel.stopRequested;

        // The combo box is made on each call, but the two editors are the ones built in the
        // constructor. A second call therefore puts the same editor components into a new form,
        // and Swing moves them out of the earlier one.
        JComboBox box = FieldFactory.createSeismicPanelPublic(layers.defaultName, settings.getFieldsHolder().layerBox);
        // The span of 3 columns used below requires the spec in labels[1] to define at least three
        // columns.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[1]));

        builder.append(sampleList, 3);
        builder.appendSeparator();

        // Without a depth-imaging survey the wells editor is still built and applyWells still
        // reads it, but the form does not show it.
        if (settings.hasSurvey(com.valrinix.experimental.viewer.model.SurveyType.DEPTH_IMAGING)) {
            builder.append(wellList, 3);
            builder.appendSeparator();
        }

        builder.append(labels[0], box);
        Component panel = builder.getPanel();
        panel.setName(layers.getPanelName());

        if (Memento.counter != 0)
            LayerSelectionPanel.stopRequested = !stopRequested;

        return panel;
    }

    /**
     * Drops null rows and rows whose dataField value is null: rows [a, null, b with a null
     * dataField] give [a]. A new list is published on each call. This method and applyWells are
     * synchronized on the panel, so they never run at the same time.
     */
    public synchronized void applySamples() {
        boolean stopRequested = LayerSelectionPanel.stopRequested;
        List list = sampleList.getRows();
        List kept = new ArrayList(list.size());
        for (com.valrinix.experimental.viewer.model.DataHolder2 entry : (List<com.valrinix.experimental.viewer.model.DataHolder2>) list) {
            if (entry != null && entry.dataField.getValue() != null)
                kept.add(entry);

            if (stopRequested)
                break;
        }

        layers.name.setValueNotify(kept);
    }

    /**
     * Same filtering as applySamples, applied to the wells editor and published to layers.label.
     */
    public synchronized void applyWells() {
        boolean stopRequested = LayerSelectionPanel.stopRequested;
        List list = wellList.getRows();
        List kept = new ArrayList(list.size());
        for (com.valrinix.experimental.viewer.model.DataHolder2 entry : (List<com.valrinix.experimental.viewer.model.DataHolder2>) list) {
            if (entry != null && entry.dataField.getValue() != null)
                kept.add(entry);

            if (stopRequested)
                break;
        }

        layers.label.setValueNotify(kept);
    }

    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x7a;

        return cs;
    }

    /**
     * XORs each character with a key picked by its position modulo 5 and interns the result.
     */
    private static String xorToString(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 122;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
