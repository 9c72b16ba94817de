/*
 * Builds Swing views over ValueWrapper models. viewOfWithFlag wraps a model in a ContentPanel kept
 * current by a PairPanelUpdater. A ListTable instance shows its items against a source value in a
 * single-selection JTable, which getView builds lazily and caches. createTable stacks a
 * DataTableModel under an ObservableTableModel and lets TableColumnSync track column changes.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.ObservableTableModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class ListTable {
    private JTable table;
    private JComponent view;
    final List items;
    final ValueWrapper source;

    public static JComponent viewOf(ValueWrapper model) {
        return viewOfWithFlag(model, true);
    }

    public static JComponent viewOfWithFlag(ValueWrapper model, boolean flag) {
        ContentPanel panel = new ContentPanel();
        ChangeListener listener = new PairPanelUpdater(model, panel, flag);
        // Runs the updater once with a null event, so the panel shows the model's current state
        // before any change arrives.
        listener.stateChanged(null);
        model.addChangeListener(listener);
        // Stores the listener on the panel under a client property, so it can be found from the
        // panel later.
        panel.putClientProperty(strings[0], listener);
        return panel;
    }

    public static JComponent listView(List items, ValueWrapper model) {
        int counter = Observable2.counter;
        List values = new ArrayList(items.size());
        for (String item : (List<String>) items) {
            values.add(ConstantProperty.of((Object) item));
            if (counter != 0) {
                break;
            }
        }
        return new ListTable(values, model).getView();
    }

    public ListTable(List items, ValueWrapper source) {
        this(items, source, false);
    }

    public ListTable(List items, ValueWrapper source, boolean autoTransform) {
        this.items = items;
        ValueWrapper value = source;
        // With autoTransform the table reads a ListMapThunk built over the source, named after it
        // plus a suffix and listing it as its change source; otherwise the source is used as
        // given.
        if (autoTransform) {
            value = wrapWithSuffix(source);
        }
        this.source = value;
    }

    private ValueWrapper wrapWithSuffix(ValueWrapper source) {
        return new ListMapThunk(this, source.name + strings[1], new ChangeSource[]{source}, source);
    }

    public JComponent getView() {
        // Builds the table on the first call only; later calls return the same scroll pane.
        if (this.view == null) {
            this.view = createTable();
        }
        return this.view;
    }

    public JScrollPane createTable() {
        AbstractTableModel dataModel = new DataTableModel(this);
        ObservableTableModel hostModel = new ObservableTableModel(dataModel);
        this.table = new JTable(hostModel);
        NumberCellEditorRenderer renderer = new NumberCellEditorRenderer();
        this.table.setTableHeader(this.table.getTableHeader());
        hostModel.setTableHeader(this.table.getTableHeader());
        TableModelListener columnListener = new TableColumnSync(this, dataModel, renderer);
        dataModel.addTableModelListener(columnListener);
        // Invoked once by hand with a null event, so columns are set up for the initial data
        // instead of waiting for the first model event.
        columnListener.tableChanged(null);
        DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();
        this.table.setSelectionModel(selectionModel);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row can be selected at a time.
        selectionModel.setSelectionMode(0);
        return new JScrollPane(this.table);
    }

    /**
     * Decoded once at class load; index 0 is the client property key used by viewOfWithFlag, and
     * index 1 is the name suffix used by wrapWithSuffix.
     */
    private static String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static JTable tableOf(ListTable model) {
        return model.table;
    }

    // XOR-decodes a string constant (first stage).
    private static char[] decodeChars(String str) {
        boolean isShort;
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            isShort = true;
        } else {
            isShort = false;
        }
        // Only a one-character input gets this extra XOR before decodeString's pass; other inputs
        // come back as an unchanged copy.
        if (isShort) {
            chars[0] = (char) (chars[0] ^ 't');
        }
        return chars;
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String decodeString(char[] chars) {
        int i = 0;
        char[] decrypted = chars;
        int len = decrypted.length;
        while (true) {
            int len2 = len;
            if (len2 > i) {
                int i2 = i;
                char c = decrypted[i2];
                int key = 116;
                // The key depends on the position modulo 5: the four cases cover indexes 0 to 3,
                // and index 4 keeps the default.
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 101;
                        break;
                }
                decrypted[i2] = (char) (c ^ key);
                i++;
                len = len2;
            } else {
                return new String(decrypted).intern();
            }
        }
    }
}
