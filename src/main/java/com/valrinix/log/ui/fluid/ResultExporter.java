/*
 * Reads one named graph section from a settings store and copies its name, gather flag and chart
 * settings into the owning ViewTemplate. execute does the work only when selectNamed finds the
 * section, and it always releases the graph afterwards.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.ui.MultiTrackChartModel;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

class ResultExporter extends DelegatingGraphSource {

    final ViewTemplate owner;

    private static String[] strings;

    public ResultExporter(ViewTemplate owner, GraphSettingsStore ctxt) {
        super(ctxt);
        this.owner = owner;
    }

    /**
     * Sets the name, the gather flag and the chart model on owner first and the cross plots last,
     * since crossPlotsOf reads owner. The finally block releases the graph even if a read throws,
     * but only after a successful selectNamed.
     */
    public void execute() {
        if (selectNamed(strings[0])) {

            boolean x = false;
            try {
                String name = getString(strings[3]);
                // Defaults to true when the setting is absent.
                boolean gather = getBoolean(strings[1], true);
                MultiTrackChartModel model = new MultiTrackChartModel();
                // A new model is built on each call and filled from the delegate's settings under
                // strings[2]; x is always false here.
                model.applySettings(delegate, strings[2], x);
                owner.setName(name);
                owner.setShowAllGathers(gather);
                owner.setChartModel(model);
                owner.setCrossPlots(ViewTemplate.crossPlotsOf(owner));
            } finally {
                releaseGraph();
            }
        }
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        // Single-character inputs are XORed with this class's own constant.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x43);
        }
        return chars;
    }

    // XORs each character with a five-value rotating key.
    private static String xorToString(char[] s) {
        char[] out = s;
        for (int i = 0, n = out.length; i < n; i++) {
            out[i] = (char) (out[i] ^ (i % 5 == 0 ? 0x77 : (i % 5 == 1 ? 0x46 : (i % 5 == 2 ? 0x37 : (i % 5 == 3
               ? 0x2c : 0x43)))));
        }
        return new String(out).intern();
    }

    static {
        // Four entries, indices 0 to 3, matching the indices execute uses.
        strings = new String[] { xorToString(toXorChars("")), xorToString(toXorChars("")),
           xorToString(toXorChars("")), xorToString(toXorChars("")) };
    }

}
