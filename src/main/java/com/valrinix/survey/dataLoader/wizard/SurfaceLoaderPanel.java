/*
 * Wraps a RadioChoicePanel and lays it out through DataLoader3DWizard.layoutPanelForState, using
 * name, title and icon keys that the static initializer derives once when the class loads.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.RadioChoicePanel;

import javax.swing.JPanel;

public class SurfaceLoaderPanel extends JPanel {
    private static final String titleKey;

    private static final String iconKey;
    private static final String nameKey;

    private final RadioChoicePanel loader;

    static {
        String s0=xorToString(toCharsXor(""));
        iconKey=s0;
        String s1=xorToString(toCharsXor(""));
        nameKey=s1;
        String s2=xorToString(toCharsXor(""));
        titleKey=s2;
    }

    public SurfaceLoaderPanel(DataLoaderModel context) {
        this.loader=new RadioChoicePanel(context);
        DataLoader3DWizard.layoutPanelForState(this, nameKey, loader, titleKey, iconKey, context);
    }

      /**
       * Flips a lone character with 0xe; inputs of any other length come back as a fresh char
       * array, untouched.
       */
      private static char[] toCharsXor(final java.lang.String str) {
         char[] cipherText = str.toCharArray();
         if (cipherText.length == 1)
             cipherText[0] ^= 0xe;
         return cipherText;
     }
        private static java.lang.String xorToString(char[] x) {
                int i = 0;
                for (int len = x.length; i < len; i++) {
                            x[i] ^= i % 5 == 0 ? 0x7 : i % 5 == 1 ? 0x3a : i % 5 == 2 ? 0x79 : i % 5 == 3 ? 0xb : 0xe;
                        }
                // Interning returns the canonical pooled instance, so equal keys across these
                // panel classes share one String object.
                return new java.lang.String(x).intern();
     }
}
