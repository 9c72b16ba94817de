/*
 * Restores a RangeFilterItem from a stored graph. read takes the max and min doubles and sets the
 * item's fields. It then replays the workflow graph at child position 2 into the item's selector,
 * using the owning panel's context.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;

import java.util.List;

import ogdl.IGraph;

class RangeFilterReader extends DelegatingGraphSource {
    final RangeFilterItem filterPanel;


    public RangeFilterReader(RangeFilterItem filterPanel, GraphSettingsStore dataSource) {
        super(dataSource);
        this.filterPanel = filterPanel;
    }


    public void read() {
        // position is advanced once for each scalar read, so the workflow graph is taken at index
        // 2.
        int position = 0;
        Object row= null;
        List<IGraph> sets = getChildNodes();
        // A missing key gives NaN, and the NaN goes straight into the field.
        double maxVal = getDouble(strings[1], Double.NaN);
        position++;
        double minVal = getDouble(strings[0], Double.NaN);
        position++;
        filterPanel.maxField.setValue(maxVal);
        filterPanel.minField.setValue(minVal);
        // Throws if the graph has fewer than three children.
        IGraph workflow = sets.get(position++);
        WellDataHelper.runGraphWorkflow(delegate, workflow, filterPanel.workflowParam, LogCurve.class, FilterRowsPanel.getContext(filterPanel.owner));
    }

private static String[] strings;

static {
String[] strings = new String[2];
strings[1] = xorDecode(toXorChars(""));
strings[0] = xorDecode(toXorChars(""));
RangeFilterReader.strings = strings;
}

private static char[] toXorChars(String text) {
char[] chars = text.toCharArray();
if (chars.length == 1) {
chars[0] ^= 0b1100001;
}
return chars;
}

/**
 * XORs each char in place with one of five key chars chosen by index mod 5, then interns the
 * result.
 */
private static String xorDecode(char[] encoded) {
char[] source = encoded;
for (int i = 0, n = source.length; n > i; i++) {
source[i] = (char) (source[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 'Y' : i % 5 == 2 ? 'A' : i % 5 == 3 ? 'f' : 'a'));
}
return new String(source).intern();
}
}
