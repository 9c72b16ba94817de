/*
 * Writes a CurveFilterPanel's state to a writer. It writes a mode flag, then one workflow entry
 * for each curve selector, then two value fields. The selectors are written in the same order
 * CurveCardsTask replays them: curve1, curve2, first, second. The section is closed in a finally
 * block.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.Locatable;

class CurveSummaryTask extends DelegatingPrinter {

    final CurveFilterPanel wellPanel;

    public CurveSummaryTask(CurveFilterPanel wellPanel, AbstractWriter dataDestination) {
        super(dataDestination);
        this.wellPanel = wellPanel;
    }


    /**
     * The first value is written outside the try, and every later write is followed by
     * closeSection even if it fails.
     */
    public void write() {

        writeValue(strings[2]);
        try {

            // The mode flag records which card the panel is in, taken straight from isFirstMode.
            boolean        valuesMode = CurveFilterPanel.isFirstMode(wellPanel);
            writeBoolean(strings[3], valuesMode);

            // store the selected curve type of each panel
            WellDataHelper.applyWorkflow(delegate, getCurveName(CurveFilterPanel.getCurve1(wellPanel)), CurveFilterPanel.getCurve1(wellPanel));
            // Each selector is stored under the class name of its selected entry, resolved by
            // getCurveName.
            WellDataHelper.applyWorkflow(delegate, getCurveName(CurveFilterPanel.getCurve2(wellPanel)), CurveFilterPanel.getCurve2(wellPanel));
            WellDataHelper.applyWorkflow(delegate, getCurveName(CurveFilterPanel.getFirstCurve(wellPanel)), CurveFilterPanel.getFirstCurve(wellPanel));
            WellDataHelper.applyWorkflow(delegate, getCurveName(CurveFilterPanel.getSecondCurve(wellPanel)), CurveFilterPanel.getSecondCurve(wellPanel));
            // The value fields are written after all four selectors, each under its own key.
            CurveFilterPanel.getValueField1(wellPanel).writeValue(delegate, strings[1]);
            CurveFilterPanel.getValueField2(wellPanel).writeValue(delegate, strings[0]);


        } finally {
            closeSection();
        }

    }

    /**
     * Starts from the unknown type's class name and replaces it only when the selector has a
     * selection. An empty selection therefore writes the unknown type's name.
     */
    private String getCurveName(WorkflowPanel  wf) {

        String name = WellCurveWorkflowClass.unknownType.getClassName();
        Locatable row = wf.getSelection();
        if (row != null) {
            name = row.getKey().getClassName();
        }
        return name;
    }

private static String[] strings;

static {
String[] strings = new String[4];
strings[2] = decryptToString(toXorChars(""));
strings[1] = decryptToString(toXorChars(""));
strings[0] = decryptToString(toXorChars(""));
strings[3] = decryptToString(toXorChars(""));
CurveSummaryTask.strings = strings;
}

private static char[] toXorChars(String text) {
char[] chars = text.toCharArray();
if (chars.length == 1) {
chars[0] ^= 0b1011101;
}
return chars;
}

/**
 * XORs each char in place with one of five key chars chosen by index mod 5, then interns the
 * result.
 */
private static String decryptToString(char[] randomizedData) {
char[] bytes = randomizedData;
for (int i = 0, n = bytes.length; n > i; i++) {
bytes[i] = (char) (bytes[i] ^ (i % 5 == 0 ? ',' : i % 5 == 1 ? ']' : i % 5 == 2 ? 'W' : i % 5 == 3 ? '[' : ']'));
}
return new String(bytes).intern();
}
}
