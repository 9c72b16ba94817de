/*
 * Restores a FilterRowsPanel's saved state from a settings store. run opens a named section, reads
 * the min and max bound fields, and loads the filter rows through a RangeFilterFactory. It then
 * closes the section and rebuilds the panel's rows. The rebuild happens even when the section
 * could not be opened.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;

class ActivateWorkflowTask extends DelegatingGraphSource {
    final FilterRowsPanel owner;
    public ActivateWorkflowTask(FilterRowsPanel owner, GraphSettingsStore dataSource) {
        super(dataSource);
        this.owner = owner;
    }

    public void run() {

        // When the section is absent nothing is read, but the rows are still rebuilt below.
        if (openSection(strings[1])) {
            try {

                // load min and max bounds
                FilterRowsPanel.getMinField(owner).readValue(delegate, strings[3]);
                // Both bound fields read their own key from the same open section before any rows
                // are loaded.
                FilterRowsPanel.getMaxField(owner).readValue(delegate, strings[0]);

                // read the filter rows
                WellLoader3.loadIntoWithProgress(delegate, strings[2], FilterRowsPanel.getRows(owner), new RangeFilterFactory(owner, null));

            } finally {
                // Runs even if a read or the row load throws, so the section opened above is
                // always closed.
                closeSection();
            }
        }
        // Rebuilds from whatever the row list now holds, including rows added by the load.
        FilterRowsPanel.rebuildRowsOf(owner);
    }

/**
 * Keys used for the section and its entries; the static block fills them once.
 */
private static String[] strings;

static {
// The array is filled locally and published to the static field in one assignment.
String[] strings = new String[4];
strings[0] = xorDecode(toXorChars(""));
strings[3] = xorDecode(toXorChars(""));
strings[1] = xorDecode(toXorChars(""));
strings[2] = xorDecode(toXorChars(""));
ActivateWorkflowTask.strings = strings;
}

/**
 * A one-character input gets an extra XOR before decoding; longer inputs pass through unchanged.
 */
private static char[] toXorChars(String text) {
char[] chars = text.toCharArray();
if (chars.length == 1) {
chars[0] ^= 0b111100;
}
return chars;
}

/**
 * XORs each char in place with one of five key chars chosen by index mod 5, then interns the
 * result.
 */
private static String xorDecode(char[] encoded) {
char[] data = encoded;
for (int i = 0, n = data.length; n > i; i++) {
data[i] = (char) (data[i] ^ (i % 5 == 0 ? 'g' : i % 5 == 1 ? 42 : i % 5 == 2 ? 'b' : i % 5 == 3 ? 31 : '<'));
}
return new String(data).intern();
}
}
