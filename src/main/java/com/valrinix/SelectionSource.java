/*
 * Describes a table of layer style rows that all share one proportion panel, shown as a selector
 * in the third header column. setItems rebuilds that panel and refreshes the header, whose third
 * name follows the Boolean held by host. Rows are created only through entryFor or createRow, and
 * they receive whichever panel is current at that moment.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.ui.ProportionPanel;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * Table entry factory for layer style rows sharing one selector panel.
 */
public final class SelectionSource extends DataTableEntry {
    private ProportionPanel listModel;
    /**
     * Created once and kept; setItems swaps only its content, so the widget returned by getWidgets
     * stays valid.
     */
    private ContentPanel selector = new ContentPanel();
    public final Observable2 column;
    private PropertyChangeListener propertyListener = new RefreshListener(this);
    private final ValueWrapper host;
    private ChangeListener changeListener = new RefreshOnChange(this);

    public SelectionSource(Observable2 observable2, ValueWrapper _host) {
        column = observable2;
        host = _host;
        // Enabling of the selector follows host, and host changes are listened to from
        // construction on.
        ComponentFactory.bindAllEnabled(host, (Component[]) new ContentPanel[]{ selector });

        host.addChangeListener(changeListener);
    }

    @Override
    protected void setItems(List list) {
        // A fresh panel on each call: rows made earlier keep the old panel, and the listener is
        // registered only on the new one.
        listModel = new ProportionPanel();
        listModel.setItems(list);
        listModel.addPropertyChangeListener(strings[4], propertyListener);
        selector.setContent(listModel.getButtonPanel());
        refreshHeader();
    }

    @Override
    public ValueSource getEntry() {
        // Rows cannot be created without a style here; use entryFor with a LayerStyle.
        throw new UnsupportedOperationException();
    }

    /**
     * Must follow setItems, since until then listModel is null and the row gets a null panel.
     */
    public ValueSource createRow(LayerStyle style) {
        return new ComponentWrapper(style, listModel, host);
    }

    @Override
    public String[] getNames() {
        return new String[] {
            strings[5],
            "",
            "",
        };
    }

    @Override
    public Component[] getWidgets() {
        // Two blank labels fill the first two columns so the selector lines up under the third
        // header name.
        return new Component[]{
            new JLabel(),
            new JLabel(),
            selector
        };
    }

    public void refreshHeader() {
        // Returns silently while no editor panel is attached, for example when setItems runs
        // before the table exists.
        final TableEditorPanel panel = getMementoHolder();
        if(panel != null) {
            panel.setColumnNames(new String[]{
                strings[2],
                strings[1],
                ((Boolean)host.getValue())
                    ? strings[3]
                    : strings[0]
            });
        }
    }

    @Override
    public ValueSource entryFor(Object p1) {
        return createRow((LayerStyle)p1);
    }

    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x3e;
        }
        return arr;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 and returns the interned
     * result.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x67; break;
                case 1: xor = 0x30; break;
                case 2: xor = 0x78; break;
                case 3: xor = 0x23; break;
                default: xor = 0x3e;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
