/*
 * Builds a Swing property form for one layer model: a summary section from the subclass's rows
 * sits above a field section of toggles, per-item checkboxes, a name selector and a colour and
 * opacity editor, all bound to the model's values. Labels and layout specifications come from a
 * static string table filled when the class loads. The checkbox row can be rebuilt in place: each
 * selector panel gets a PanelRefreshListener3 that is registered on the model's change notifier
 * and kept in panels, and each checkbox gets a CheckBoxListener carrying its index.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.swing.FormComponent;
import com.valrinix.util.swing.SwingForms;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public abstract class PropertyPanelBase {
    /** Callers name dataModel also layer. */
    protected final AbstractViewModel3 dataModel, layer;
    protected final SeismicViewerModel settings;
    /**
     * Keeps the refresh listeners made by createSelectorPanel; this class only adds to it and
     * never removes.
     */
    protected final List panels;
    private static String[] strings;

    public PropertyPanelBase(com.valrinix.experimental.viewer.model.AbstractViewModel3 dataModel, com.valrinix.experimental.viewer.model.SeismicViewerModel settings) {
        super();
        panels = new ArrayList();
        this.dataModel = dataModel;
        this.layer = dataModel;
        this.settings = settings;
    }


    /**
     * Puts the summary above the fields in one form and names the result with the model's name
     * value as read at build time.
     */
    public JPanel createPanel() {
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[16]));
        builder.append(createSummaryPanel());
        builder.append(createFieldPanel());
        final JPanel panel = builder.getPanel();
        panel.setName((String) dataModel.nameProperty().getValue());
        return panel;
    }

    private Component createFieldPanel() {
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[6], strings[12]));
        // The enabled, smoothed and interpolated toggles appear only in the Delivery context; the
        // rows below them are added in every context.
        if (dataModel.getContext() == DeliveryState.Delivery) {
            builder.append(strings[10], FieldFactory.createRowWithDefaultLevel("", dataModel.enabled));
            builder.append(strings[8], FieldFactory.createRowWithDefaultLevel("", dataModel.smoothed));
            builder.append(strings[11], FieldFactory.createRowWithDefaultLevel("", dataModel.interpolated));
        }
        builder.append(strings[14], createSelectorPanel());
        builder.append(strings[5], FieldFactory.createRowWithDefaultLevel("", dataModel.reversed));
        builder.append(strings[9], createComboBox());
        builder.append(strings[7], createSliderPanel());
        final JPanel panel = builder.getPanel();
        panel.setName(strings[13]);
        // The inner panel and its named wrapper share the same table entry as their name.
        return ToolBarFactory.wrapWithName(panel, strings[13], false);
    }

    protected JPanel createSummaryPanel() {
        // Asks getRows on every call, so the summary reflects the subclass's rows at build time.
        final Component panel = SwingForms.buildForm(this.getRows());
        panel.setName(strings[4]);
        return ToolBarFactory.wrapWithName(panel, strings[4], false);
    }

    /**
     * Supplies the label and value rows for the summary form.
     */
    protected abstract String[][] getRows();

    protected String describeRange() {
        // Each bound gets its own prefix from the table and the two are joined by a single space;
        // a null sample throws NullPointerException from toString.
        final String start = strings[1] + dataModel.getStartSample().toString();
        final String end = strings[0] + dataModel.getEndSample().toString();
        return start + " " + end;
    }

    private JComboBox createComboBox() {
        // The combo is bound to selectedName, with choices taken from the model's names.
        return FieldFactory.createSelectionComboBox(dataModel.selectedName, dataModel.getNames());
    }

    private JComponent createSliderPanel() {
        // The swatch edits both the layer colour and its alpha, and the combo below edits the same
        // alpha value, so the two controls stay in step through the model.
        final JComponent editor = FieldFactory.createSwatchComponent(dataModel.layerCache.colorValue, true, dataModel.layerCache.alphaValue, null);
        // Guarantees the swatch at least 20 by 20 pixels inside the form layout.
        editor.setMinimumSize(new Dimension(20, 20));
        final JComboBox combo = FieldFactory.createComboBox(dataModel.layerCache.alphaValue, settings.getFieldsHolder().choices);
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[15], strings[12]));
        builder.append(combo);
        builder.append(editor);
        final JComponent panel = builder.getPanel();
        return panel;
    }

    private JPanel createSelectorPanel() {
        final JPanel panel = new JPanel();
        this.populateCheckBoxes(panel);
        // The listener is given this panel so the checkboxes can be rebuilt when the model
        // changes; it is registered through addChangeListenerFirst and kept in panels.
        final PanelRefreshListener3 repaintJob = new PanelRefreshListener3(this, panel);
        panels.add(repaintJob);
        dataModel.changeNotifier.addChangeListenerFirst(repaintJob);
        return panel;
    }

    protected void populateCheckBoxes(JPanel panel) {
        final int mode = ViewerState.mode;
        // Clearing first makes a repeated call replace the boxes instead of adding a second set.
        panel.removeAll();
        final int count = dataModel.getCount();
        // active needs at least count entries, or indexing throws ArrayIndexOutOfBoundsException.
        final boolean[] active = dataModel.getActiveFlags();
        // The column specification is one table entry repeated count times, which gives one column
        // per checkbox.
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(StringUtils.repeat(strings[2], count)), panel);
        for (int i = 0; i < count; ++i) {
            // Labels are numbered from 1: index 0 gets the table prefix followed by 1.
            final String text = strings[3] + (i + 1);
            final JCheckBox item = new FormComponent(text, active[i]);
            builder.append(item);
            // The listener receives the zero-based index, so it matches positions in the active
            // flags.
            item.addChangeListener(new CheckBoxListener(this, i, item));
            // only the first box is built unless the shared mode flag is zero
            if (mode != 0) {
                break;
            }
        }
        // revalidate makes the container lay out the replaced children again.
        panel.revalidate();
    }

    // first pass of the XOR string decoding
    private static char[] toXorChars(final String s) {
        final char[] result = s.toCharArray();
        // Only a one-character string is altered here; all other lengths are returned unchanged.
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ 0x66);
        }
        return result;
    }

    // second pass of the XOR string decoding, with a five-byte key
    private static String fromXorChars(final char[] chars) {
        int m = chars.length;
        int n = 0;
        // The key for each char is chosen by its index modulo 5 and repeats every five characters.
        while (m > n) {
            int xorValue = 0;
            switch (n % 5) {
                case 0: {
                    xorValue = 15;
                    break;
                }
                case 1: {
                    xorValue = 30;
                    break;
                }
                case 2: {
                    xorValue = 101;
                    break;
                }
                case 3: {
                    xorValue = 76;
                    break;
                }
                default: {
                    xorValue = 102;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ xorValue);
            ++n;
            m = chars.length;
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        // Fills seventeen entries, at indexes 0 to 16, used as labels, names and form layout
        // specifications by the methods above.
        strings = new String[] { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars(""))
        };
    }
}
