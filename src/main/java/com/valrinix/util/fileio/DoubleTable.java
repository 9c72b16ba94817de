/*
 * Column-oriented table of doubles, with one growable column per NamedUnit variable, found by the
 * variable's name. setVariables builds the name-to-index map and empty columns. addRow appends one
 * value to each column, so all columns keep the same length and rowCount reads the first. Each row
 * also gets a name, either passed to addNamedRow or its own index as text.
 */
package com.valrinix.util.fileio;

import cern.colt.Arrays;
import cern.colt.list.DoubleArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DoubleTable {

    private List<NamedUnit> variables = new ArrayList<NamedUnit>();
    /**
     * One column per variable, in the same order as variables and the indices in indexByName.
     */
    private DoubleArrayList[] columns = new DoubleArrayList[0];
    /**
     * Holds one name per row.
     */
    private List<String> columnNames = new ArrayList<String>();

    /**
     * Keyed by variable name; if two variables share a name, put keeps the later index.
     */
    private Map<String, Integer> indexByName = new HashMap<String, Integer>();
    private String title;
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    public DoubleTable() {
    }

    public DoubleTable(List<NamedUnit> variables) {
        setVariables(variables);
    }

    /**
     * Zero when no variables are set.
     */
    public int rowCount() {
        if (variableCount() > 0) {
            return columns[0].size();
        }
        return 0;
    }

    public int variableCount() {
        return variables.size();
    }

    public void addRow(double[] values) {
        boolean dl = ControlFlags.flag;
        int n = values.length;
        // Rejects a row whose length differs from the variable count before any column changes.
        if (n != variableCount()) {
            throw new RuntimeException(labels[0]);
        }
        for (int i = 0; i < n; i++) {
            columns[i].add(values[i]);
            if (dl) {
                break;
            }
        }
        // Names an unnamed row by its index: after two named rows, a third plain row gets "2".
        if (columnNames.size() < columns[0].size()) {
            columnNames.add("" + columnNames.size());
        }
    }

    public void addNamedRow(String name, double[] values) {
        // The name is added first so the check in addRow sees the counts equal and adds none; if
        // addRow throws, this name stays in the list.
        columnNames.add(name);
        addRow(values);
    }

    // variables missing from the table yield NaN
    public double[] valuesAt(int index, NamedUnit[] colVariables) {
        boolean dl = ControlFlags.flag;
        // index is a row number; each requested variable is found through its name.
        double[] values = new double[colVariables.length];
        for (int col = 0; col < colVariables.length; col++) {
            if (!hasVariable(colVariables[col])) {
                values[col] = Double.NaN;
                if (dl)
                    values[col] = columns[indexByName.get(colVariables[col].getName())].get(index);
            }
            else {
                values[col] = columns[indexByName.get(colVariables[col].getName())].get(index);
            }
            if (dl)
                break;
        }

        return values;
    }

    public String columnName(int index) {
        return columnNames.get(index);
    }

    public double[] valuesFor(NamedUnit col) {
        return column(col);
    }

    public double[] column(NamedUnit col) {
        // Lookup is by name, so a different NamedUnit with an equal name finds the same column.
        Integer index = indexByName.get(col.getName());
        if (index == null) {
            return null;
        }

        DoubleArrayList list = columns[index];
        // Trims the backing array of the list to the row count.
        return Arrays.trimToCapacity(list.elements(), list.size());
    }


    /**
     * Replaces any earlier variables and drops their stored values; row names are kept.
     */
    private void setVariables(List<NamedUnit> variables) {
        boolean dl = ControlFlags.flag;
        this.variables.clear();
        this.indexByName.clear();
        columns = new DoubleArrayList[variables.size()];
        for (int i = 0; i < variables.size(); i++) {
            NamedUnit variable = variables.get(i);
            this.variables.add(variable);
            indexByName.put(variable.getName(), i);
            columns[i] = new DoubleArrayList();
            if (dl) {
                break;
            }
        }
    }

    public List<NamedUnit> getVariables() {
        // Read-only view, so callers cannot add variables without rebuilding the columns.
        return Collections.unmodifiableList(variables);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasVariable(NamedUnit variable) {
        // Matches by name rather than by object identity.
        return indexByName.containsKey(variable.getName());
    }

    @Override
    public String toString() {
        // Shows the variables and title, not the stored values.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append(labels[1], variables)
                .append(labels[2], title)
                .toString();
    }

    /**
     * Flips a one-character string with 19; longer strings are left unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 19;
        }

        return result;
    }

    /**
     * XORs each character with one of five keys picked by position mod 5 and interns the string.
     */
    private static String xorDecode(char[] cs) {
        int size = cs.length;
        while (size > 0) {
            size--;
            char c = cs[size];
            switch (size % 5) {
                case 0:
                    c ^= 87;
                    break;
                case 1:
                    c ^= 104;
                    break;
                case 2:
                    c ^= 107;
                    break;
                case 3:
                    c ^= 126;
                    break;
                case 4:
                default:
                    c ^= 19;
            }
            cs[size] = c;
        }
        return new String(cs).intern();
    }

}
