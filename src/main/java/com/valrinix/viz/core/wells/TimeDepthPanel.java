/*
 * Swing panel for picking a depth datum with three combo boxes: datum type, depth kind and length
 * unit. The constructor lays out an optional prefix label and the chosen boxes with a JGoodies
 * form builder, while the boxes themselves are created lazily by their getters, so a box that is
 * not laid out can still exist and hold a value. setTimeDepth pushes a DepthDatum2 into the boxes
 * and getTimeDepth builds a new one from their selections. setDepthTypes and setDepthKinds narrow
 * the accepted choices, and addValueListener forwards item changes of all three boxes to one
 * listener.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.earth.location.timedepth.DepthDatum;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.swing.ComboBinder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class TimeDepthPanel
extends JPanel {
    /**
     * FormLayout column specs used by the constructor: entry 2 for a panel with a prefix label,
     * entry 1 otherwise and for each appended box column, and entry 0 for the unit column.
     */
    private static String[] labels;
    public static String DEPTH;
    JComboBox depthTypeBox;
    JComboBox depthKindBox;
    JComboBox unitBox;

    static {
        labels = new String[]{xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};
        DEPTH = xorToString(xorToChars(""));
    }

    public TimeDepthPanel() {
        // An empty prefix means no label; through the two-argument constructor this shows the type
        // box and hides the unit box.
        this("", false);
    }

    public void setTimeDepth(DepthDatum2 dd) {
        boolean assertionsDisabled = WellEditorPanel.testing;
        // With WellEditorPanel.testing false, a non-null datum selects its type, reference and
        // unit and returns, while a null datum resets each box to its first item.
        if (dd != null) {
            this.getDepthTypeBox().setSelectedItem(dd.getType());
            this.getDepthKindBox().setSelectedItem(dd.getReference());
            this.getUnitBox().setSelectedItem(dd.getUnit());
            if (!assertionsDisabled) return;
        }
        this.getDepthTypeBox().setSelectedIndex(0);
        this.getDepthKindBox().setSelectedIndex(0);
        this.getUnitBox().setSelectedIndex(0);
    }

    public TimeDepthPanel(String prefix, DepthDatum type, boolean showUnit) {
        this(prefix, false, showUnit);
        // The type box is not laid out by this constructor, but its getter still creates it, so
        // this preset type is what getTimeDepth reports.
        this.getDepthTypeBox().setSelectedItem(type);
    }

    public TimeDepthPanel(String prefix, boolean allowDepthType) {
        // The flag becomes showUnit; this constructor always shows the type box.
        this(prefix, true, allowDepthType);
    }

    public TimeDepthPanel(String prefix, boolean showType, boolean showUnit) {
        FormLayout layout;
        boolean assertionsDisabled = WellEditorPanel.testing;
        boolean showPrefix = prefix != null && prefix.length() > 0;
        // A non-empty prefix needs the layout spec that leaves room for the label column.
        layout = showPrefix && !assertionsDisabled ? new FormLayout(labels[2]) : new FormLayout(labels[1]);
        this.setLayout(layout);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        if (showPrefix) {
            builder.append(prefix);
            // Every component after the first needs a related-gap column plus a fresh column of
            // its own before it is appended.
            builder.appendRelatedComponentsGapColumn();
            builder.appendColumn(labels[1]);
        }
        if (showType) {
            builder.append(this.getDepthTypeBox());
            builder.appendRelatedComponentsGapColumn();
            builder.appendColumn(labels[1]);
        }
        builder.append(this.getDepthKindBox());
        if (showUnit) {
            builder.appendRelatedComponentsGapColumn();
            builder.appendColumn(labels[0]);
            builder.append(this.getUnitBox());
            if (!assertionsDisabled) return;
        }
        // When the unit box is not laid out it is still created, because getSelectedUnit and
        // setEnabled read the unitBox field directly.
        this.getUnitBox();
    }

    private JComboBox getDepthTypeBox() {
        if (this.depthTypeBox == null) {
            this.depthTypeBox = this.createComboBox((Object[])DepthDatum.values());
        }
        return this.depthTypeBox;
    }

    private JComboBox createComboBox(Object[] items) {
        JComboBox box = new JComboBox<Object>(items);
        // setEditable(false) comes after ComboBinder.configure, so the box ends non-editable and
        // setSelectedItem with an unlisted value leaves the selection unchanged.
        ComboBinder.configure(box);
        box.setEditable(false);
        return box;
    }

    private JComboBox getDepthKindBox() {
        if (this.depthKindBox == null) {
            this.depthKindBox = this.createComboBox((Object[])DepthKind.values());
        }
        return this.depthKindBox;
    }

    private JComboBox getUnitBox() {
        if (this.unitBox == null) {
            // Offered units are those NumberFormatter2 finds compatible with metres, and metres is
            // preselected.
            this.unitBox = this.createComboBox(NumberFormatter2.findCompatibleUnits(SI.METER).toArray());
            this.unitBox.setSelectedItem(SI.METER);
        }
        return this.unitBox;
    }

    public DepthDatum2 getTimeDepth() {
        // A fresh DepthDatum2 is built from the current selections on every call; nothing is
        // cached.
        return new DepthDatum2(this.getSelectedDepthType(), this.getSelectedDepthKind(), this.getSelectedUnit());
    }

    private DepthDatum getSelectedDepthType() {
        return (DepthDatum)this.depthTypeBox.getSelectedItem();
    }

    private DepthKind getSelectedDepthKind() {
        return (DepthKind)this.depthKindBox.getSelectedItem();
    }

    private Unit getSelectedUnit() {
        return (Unit)this.unitBox.getSelectedItem();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling a JPanel does not disable its children, so each combo is switched explicitly.
        this.depthTypeBox.setEnabled(enabled);
        this.depthKindBox.setEnabled(enabled);
        this.unitBox.setEnabled(enabled);
    }

    public void setDepthTypes(DepthDatum[] types) {
        // An empty array leaves the box unrestricted; otherwise the current choice is first moved
        // into the allowed set, then a ComboItemGuard holding that set is attached.
        if (types.length == 0) {
            return;
        }
        this.ensureSelection(this.depthTypeBox, types);
        this.depthTypeBox.addItemListener(new ComboItemGuard(this, this.depthTypeBox, types));
    }

    public void setDepthKinds(DepthKind[] kinds) {
        if (kinds.length == 0) {
            return;
        }
        this.ensureSelection(this.depthKindBox, kinds);
        this.depthKindBox.addItemListener(new ComboItemGuard(this, this.depthKindBox, kinds));
    }

    private void ensureSelection(JComboBox box, Object[] items) {
        assert items.length > 0;
        // Example: with allowed {A, B} and C selected, A becomes selected; with B selected nothing
        // changes. Callers return early on empty arrays, so items[0] exists.
        if (!Arrays.asList(items).contains(box.getSelectedItem())) {
            box.setSelectedItem(items[0]);
        }
    }

    public void addValueListener(PropertyChangeListener listener) {
        // One notifier instance is registered on all three boxes, so the listener hears a change
        // in any of them; each call adds another notifier.
        ItemChangeNotifier notifier = new ItemChangeNotifier(this, listener);
        this.getDepthTypeBox().addItemListener(notifier);
        this.getDepthKindBox().addItemListener(notifier);
        this.getUnitBox().addItemListener(notifier);
    }

    // Decodes the obfuscated string constants of this class.
    private static char[] xorToChars(String encXOR) {
        char[] XORChars = encXOR.toCharArray();
        // A one-character input is XORed with its own key here; longer input is left for
        // xorToString.
        if (XORChars.length ==  1) {
            XORChars[0] = (char)(XORChars[0] ^ 41);
        }
        return XORChars;
    }

    private static String xorToString(char[] encChars) {
        int i = 0;
        int length = encChars.length;
        while (length > i) {
            // Each character is XORed in place with one of five keys chosen by its index modulo 5,
            // and the result is interned.
            encChars[i] = (char)(encChars[i] ^ (i % 5 == 0 ? 90 : (i % 5 == 1 ? 65 : (i % 5 == 2 ? 34 : (i % 5 == 3 ? 106 : 41)))));
            ++i;
        }
        return new String(encChars).intern();
    }
}
