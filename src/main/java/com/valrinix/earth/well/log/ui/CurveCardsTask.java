/*
 * Restores a CurveFilterPanel from a settings section. showCurves reads a mode flag and replays
 * four stored workflow graphs into the panel's curve selectors. It then picks which card the card
 * layout shows and reads two value fields. Graphs are taken by child position, so the stored
 * children must follow the selector order used here. The section is closed in a finally block.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.CardLayout;

import ogdl.IGraph;

class CurveCardsTask extends DelegatingGraphSource {

    final CurveFilterPanel   wellPanel;

    public CurveCardsTask(CurveFilterPanel wellPanel, GraphSettingsStore dataSource) {
        super(dataSource);
        this.wellPanel = wellPanel;
    }


    /**
     * Returns with the panel unchanged when the section is missing; the caretaker context is
     * handed to every workflow replay.
     */
    public void showCurves(WorkflowCaretaker context) {

        if (!openSection(strings[3])) {
            return;
        }
        try {

            // selects which card is shown
            boolean valuesMode = readBoolean(strings[1], true);

            // The card panel must use a CardLayout, or this cast throws.
            CardLayout layout = (CardLayout) CurveFilterPanel.getCardPanel(wellPanel).getLayout();
            // Child 0 is not read here. The post-increments hand positions 1, 2, 3 and 4 to the
            // four selectors in order.
            int position = 1;
            WellDataHelper.runGraphWorkflow(delegate, getGraph(position++), CurveFilterPanel.getCurve1(wellPanel), LogCurve.class, context);
            WellDataHelper.runGraphWorkflow(delegate, getGraph(position++), CurveFilterPanel.getCurve2(wellPanel), LogCurve.class, context);
            WellDataHelper.runGraphWorkflow(delegate, getGraph(position++), CurveFilterPanel.getFirstCurve(wellPanel), LogCurve.class, context);
            WellDataHelper.runGraphWorkflow(delegate, getGraph(position++), CurveFilterPanel.getSecondCurve(wellPanel), LogCurve.class, context);

            // The flag defaults to true when its key is absent. True selects card strings[5] and
            // false selects strings[2]; the combo and the shown card always get the same key.
            if (valuesMode) {
                CurveFilterPanel.getModeCombo(wellPanel).setSelectedItem(strings[5]);
                layout.show(CurveFilterPanel.getCardPanel(wellPanel), strings[5]);
                // In test mode the first card is replaced at once by the other, so both branches
                // end on card strings[2].
                if (FilterRowsPanel.testMode) {

                    CurveFilterPanel.getModeCombo(wellPanel).setSelectedItem(strings[2]);
                    layout.show(CurveFilterPanel.getCardPanel(wellPanel), strings[2]);
                }
            } else {

                CurveFilterPanel.getModeCombo(wellPanel).setSelectedItem(strings[2]);
                layout.show(CurveFilterPanel.getCardPanel(wellPanel), strings[2]);
            }

            // The value fields are read after the card choice, whichever mode was selected.
            CurveFilterPanel.getValueField1(wellPanel).readValue(delegate, strings[0]);
            CurveFilterPanel.getValueField2(wellPanel).readValue(delegate, strings[4]);

        } finally {
            // Runs even if a replay throws, so the section opened above is always closed.
            closeSection();
        }

    }

    /**
     * Throws if the child at offset does not exist or is not an IGraph. For example, fewer than
     * five children make position 4 fail.
     */
    private IGraph getGraph(int offset) {
        return (IGraph) getChildNodes().get(offset);
    }

/**
 * Entry keys, filled once by the static block below.
 */
private static String[] strings;

static {
String[] strings = new String[6];
strings[1] = xorDecode(toXorChars(""));
strings[3] = xorDecode(toXorChars(""));
strings[5] = xorDecode(toXorChars(""));
strings[2] = xorDecode(toXorChars(""));
strings[0] = xorDecode(toXorChars(""));
strings[4] = xorDecode(toXorChars(""));
CurveCardsTask.strings = strings;
}

private static char[] toXorChars(String text) {
char[] chars = text.toCharArray();
if (chars.length == 1) {
chars[0] ^= 0b11000;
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
data[i] = (char) (data[i] ^ (i % 5 == 0 ? 'w' : i % 5 == 1 ? 29 : i % 5 == 2 ? 17 : i % 5 == 3 ? 'T' : 24));
}
return new String(data).intern();
}
}
