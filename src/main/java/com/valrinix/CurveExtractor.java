package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.curve.LogCurve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A well's logs by kind: for each list of mnemonics, the first curve of the log found under one of them; none unless all are found. */
final class CurveExtractor {
    private CurveExtractor() {
    }

    static List extractCurves(Well well, com.valrinix.earth.well.log.Well log, String[][] options) {
        // A missing well or log gives an empty list, as a missing curve does.
        if (well == null || log == null) return Collections.emptyList();
        List curves = new ArrayList();
        for (String[] mnemonics : options) {
            LogCurve curve = log.findFirstCurve(mnemonics);
            // One kind with no match drops them all: the result is complete or empty, never
            // partial.
            if (curve == null) return Collections.emptyList();
            curves.add(curve);
        }
        return curves;
    }
}
