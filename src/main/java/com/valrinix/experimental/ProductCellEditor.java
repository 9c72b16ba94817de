/*
 * Serves one Swing component per table row as both renderer and editor, building it lazily from
 * the row's ViewerProperty. The row index is converted to the model index, the property is looked
 * up in the WellTableModel, and, on a cache miss, itemFunction turns the property into an
 * ObservableValue and rendererFactory turns that observable into a JComponent. The component is
 * cached per property, and a CellUpdateListener is registered on the observable and stored as a
 * client property on the component. Editing reuses the rendering path, so the same cached
 * component instance appears in both roles.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ObservableValue;

import fj.F;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ProductCellEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
    protected final WellTableModel source;
    /**
     * Maps each ViewerProperty to its built component; nothing in this class removes entries, so
     * each property is built and subscribed at most once.
     */
    private final Map componentCache = new HashMap();
    private final F rendererFactory;
    private final F itemFunction;
    /**
     * Client-property key under which each component keeps its CellUpdateListener; computed once
     * at class load.
     */
    private static String clientKey = decodeString(toXorChars(""));

    public ProductCellEditor(WellTableModel window, F itemFunction, F rendererFactory) {
        this.source = window;
        this.itemFunction = itemFunction;
        this.rendererFactory = rendererFactory;
    }

    /**
     * Passes hasFocus as true and returns the cached renderer component, so no separate editor
     * component exists.
     */
    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean selected, int row, int column) {
        return getTableCellRendererComponent(jTable, value, selected, true, row, column);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean selected, boolean focus, int row, int column) {
        // The view row must be converted first, because sorting or filtering can make view and
        // model indices differ.
        ViewerProperty property = source.getRow(jTable.convertRowIndexToModel(row));
        // A row without a property yields no component at all.
        if (property == null) {
            return null;
        }
        JComponent component = (JComponent) componentCache.get(property);
        if (component == null) {
            // The observable is created only on a cache miss, so a listener is attached once per
            // property rather than on every repaint.
            ObservableValue observable = (ObservableValue) itemFunction.f(property);
            component = (JComponent) rendererFactory.f(observable);
            componentCache.put(property, component);
            // The listener captures the row and column of the first call that built the component,
            // not those of later calls.
            CellUpdateListener listener = new CellUpdateListener(this, row, column);
            observable.addListener(listener);
            component.putClientProperty(clientKey, listener);
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        // Always returns null, so no edited value is reported back through the editor.
        return null;
    }

    /**
     * Returns the string's characters, flipping the bits of the single character only when the
     * string has exactly one.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
          chars[0] ^= 110;
        }
        return chars;
      }

    /**
     * XORs each character with a key chosen by its position modulo 5 and returns the interned
     * result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
