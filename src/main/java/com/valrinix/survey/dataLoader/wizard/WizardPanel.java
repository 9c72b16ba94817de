/*
 * Builds a DataLoadPanel for the model and passes it, together with three static keys, to
 * DataLoader3DWizard.layoutPanelForState, which lays out this panel. getLoader gives same-package
 * code access to that loader.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.DataLoadPanel;

import javax.swing.JPanel;

public class WizardPanel extends JPanel {
    /**
     * All three keys are decoded at class load, before any constructor runs.
     */
    private static final String titleKey = decodeString(xorChars(""));
    private static final String helpKey = decodeString(xorChars(""));
    private static final String nameKey = decodeString(xorChars(""));
    private DataLoadPanel loader;

    public WizardPanel(DataLoaderModel dataLoaderModel) {
        loader = new DataLoadPanel(dataLoaderModel);
        // This panel is passed out before its constructor finishes, but loader is already
        // assigned, so getLoader works during layout.
        DataLoader3DWizard.layoutPanelForState(this, nameKey, loader, titleKey, helpKey, dataLoaderModel);
    }

    static DataLoadPanel getLoader(WizardPanel p) {
        return p.loader;
    }

    /**
     * A lone char is XORed with a constant before decoding; other strings pass through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key for its index mod 5, and the result is interned.
     */
    private static String decodeString(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 'w';
                case 1 -> 'M';
                case 2 -> 15;
                case 3 -> 'R';
                default -> 111;
            };
        }
        return new String(chArrays).intern();
    }
}
