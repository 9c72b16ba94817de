/*
 * Opens a UnitInfoPanel dialog when the action fires and, only if the panel then reports a
 * conversion, asks LASFileSourceBuilder to fetch curves for the builder given to the constructor.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.log.ui.UnitInfoPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearResultsListener implements ActionListener {

    final LASFileSourceBuilder sourceBuilder;
    /**
     * Built once at class load through the two XOR helpers below.
     */
    private static String dialogTitle = xorDecode(toXorChars(""));
    
    private static char[] toXorChars(String crypted){
        char[] out = crypted.toCharArray();
        // Only a one-character input gets this extra XOR with 81 before the five-key pass in
        // xorDecode runs over it.
        if (out.length ==  1){
            out[0] = (char)((int)out[0] ^ 81);
        }
        return out;
    }
    
    private static String xorDecode(char[] crypted){
        char[] keys = new char[] {(char)96,(char)57,(char)122,(char)74,(char)81};
        for (int i = 0, n = crypted.length; i < n; i++) {
            // The key cycles by i % 5, so character 5 uses the same key as character 0; the array
            // is changed in place, then turned into an interned String.
            crypted[i] ^= keys[i%5];
        }
        return new  String(crypted).intern();
    }

    ClearResultsListener(LASFileSourceBuilder builder) {
        this.sourceBuilder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UnitInfoPanel mainPanel = new UnitInfoPanel();
        mainPanel.showInDialog(ClearResultsListener.dialogTitle);
        // isConverted is read after showInDialog returns, so it reflects what was done in the
        // dialog; when it is false the action has no further effect.
        boolean isConvert = mainPanel.isConverted();
        if (isConvert) {
            LASFileSourceBuilder.getCurves(this.sourceBuilder);
        }
    }
}
