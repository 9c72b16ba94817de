/*
 * Wraps a WizardOptionsPanel and lays it out through DataLoader3DWizard.layoutPanelForState, with
 * label, title and icon keys set once by the static initializer at class load, before any instance
 * exists.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.WizardOptionsPanel;

import javax.swing.JPanel;

/**
 * Wizard panel hosting a {@link WizardOptionsPanel}.
 */
public class PointLoaderPanel extends JPanel {
    private static final String titleKey;
    private static final String iconKey;
    private static final String labelKey;
    private final WizardOptionsPanel loader;

    static {
        // Each key runs through toCharsXor and then xorToString; the assignment order here fixes
        // which result becomes labelKey, titleKey and iconKey.
        String s0=xorToString(toCharsXor(""));
        labelKey=s0;
        String s1=xorToString(toCharsXor(""));
        titleKey=s1;
        String s2=xorToString(toCharsXor(""));
        iconKey=s2;
    }

    public PointLoaderPanel(DataLoaderModel context) {
        this.loader=new WizardOptionsPanel(context);
        DataLoader3DWizard.layoutPanelForState(this, labelKey, loader, titleKey, iconKey, context);
    }

       private static char[] toCharsXor(final java.lang.String str) {
         char[] cipherText = str.toCharArray();
         // Only a one-character input gets this extra XOR with 0x4e; inputs of any other length
         // pass through unchanged.
         if (cipherText.length == 1)
             cipherText[0] ^= 0x4e;
         return cipherText;
     }
        private static java.lang.String xorToString(char[] x) {
                int i = 0;
                for (int len = x.length; i < len; i++) {
                            x[i] ^= i % 5 == 0 ? 0x31 : i % 5 == 1 ? 0x63 : i % 5 == 2 ? 0x2d : i % 5 == 3 ? 0x3b : 0x4e;
                        }
                return new java.lang.String(x).intern();
     }
}
