/*
 * Presents one NamedPaint as two labels and a gradient panel for a table editor, and returns that
 * same item as its value; isValid always reports true. With no item given, a new one is made with
 * null name and title and the colour source's next colour. main fills an editor with up to twenty
 * random date strings and shows it in a frame.
 */
package com.valrinix;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.UniqueComboGroup;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ListEntryPanel implements ValueSource {

    private final NamedPaint item;
    private final JLabel titleLabel;
    private final JCheckBox checkBox;
    private final JLabel nameLabel;
    private JPanel panel;

    public ListEntryPanel(UniqueComboGroup group, ColorSource colorSource, NamedPaint item) {
        this.item = item != null ? item : new NamedPaint(null, (String) null, colorSource.nextColor());
        nameLabel = new JLabel(this.item.getTitle());
        titleLabel = new JLabel(this.item.getName());
        checkBox = new JCheckBox();
        // GradientPanel receives this entry, so it is built only after item is assigned.
        panel = new GradientPanel(this);
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{titleLabel, nameLabel, panel};
    }

    public NamedPaint getValue() throws ValidationException2 {
        return item;
    }

    /**
     * Gives same-package code the item without going through getValue's checked exception.
     */
    static NamedPaint itemOf(ListEntryPanel listEntryPanel) {
        return listEntryPanel.item;
    }

    public boolean isValid() {
        return true;
    }

    public static void main(String[] args) {
        int b = WellLogModel.debugFlag;
        Set set = new TreeSet();
        int i = 0;
        do {
            if ( i >= 20 ) break;
            // Random milliseconds below 1.5e13 span several centuries from 1970. The TreeSet sorts
            // the strings and drops duplicates, so fewer than twenty may remain.
            set.add("" + new Date((long) (1.5e13 * Math.random())));
            ++i;
        } while ( b == 0 );

        TableEditorPanel table = TableEditorPanel.createEditor(new NamedPaintTableEntry(set), false, false);

        table.setRows(WellLogCurves.curveTypes);
        TableEditorPanel.showInFrame(table);
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getValue();
    }
}
