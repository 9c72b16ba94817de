/*
 * Opens a curve selection dialog over the log that LASFileSourceBuilder has already loaded, then
 * hands the curves the user picked back to that builder so it can rebuild its curve rows. All
 * state is read from the owner through its static accessors, so a log must be loaded before the
 * action fires. The failure message text is built once, when the class loads, by a
 * character-masking routine.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.CurveSelectionPanel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the curve selection dialog for the loaded log and builds rows for the chosen curves.
 */
class CurveActionListener implements ActionListener{

    /**
     * The builder that owns the loaded log, the current curve selection and the data entry panel;
     * this listener only reads from it and calls buildCurveRows on it.
     */
    final LASFileSourceBuilder owner;

    CurveActionListener(LASFileSourceBuilder fsp) {
        owner = fsp;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Without a loaded log there are no curves to choose from, so the action throws a
        // ValidationException instead of opening the dialog.
        if (LASFileSourceBuilder.getLoadedLog(owner) == null)
            throw new ValidationException(messages);
        CurveSelectionPanel csp = new CurveSelectionPanel(LASFileSourceBuilder.getLoadedLog(owner), LASFileSourceBuilder.getCurveSelection(owner));
        // The dialog is parented to the frame that holds the owner's data entry panel;
        // buildCurveRows runs after showDialog returns and uses the selection as it stands at that
        // point.
        csp.showDialog(GraphicsUtils.getAncestorFrame((Component) LASFileSourceBuilder.getDataEntryPanel(owner)));
        owner.buildCurveRows(csp.getSelectedCurves(), null, null);
        return;
    }

    private static String messages = unmaskToString(toMaskedChars(""));

    /**
     * A one-character input is XORed with 12 before the cyclic pass in unmaskToString; longer
     * inputs go through unchanged.
     */
    private static char[] toMaskedChars(String s) {
        char chars[] = s.toCharArray();
        if (chars . length == 1)
            chars[0] = (char)(chars[0] ^ 12);
        return chars;
    }

    /**
     * Overwrites the given array in place, XORing each char with a key picked by index mod 5 (26,
     * 95, 83, 103, 12); for example index 7 gives 7 % 5 = 2, so key 83. Returns the interned
     * result.
     */
    private static String unmaskToString(char[] chars) {
        int len = chars.length;
        
        char chars2[] = chars;
        char chars1[] = null;
        char val = 0;
        int dp = 0;
        int key = 0;
        for (int i=0; (len = chars.length) > i; i++) {
            chars1 = chars2;
            dp = i;
            val = chars2[dp];
            switch (i % 5) {
            case 0: 
                key = 26;
                break;

            case 1:
                key = 95;
                break;

            case 2:
                key = 83;
                break;

            case 3: 
                key = 103;
                break;

            default:
                key = 12;
                break;
            }

            chars1[dp] = (char)(val ^ key);
        }
        return (new String(chars2)).intern();
    }
}
