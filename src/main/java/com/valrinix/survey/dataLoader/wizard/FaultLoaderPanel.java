/*
 * Hosts a MappingFormPanel and lays it out through DataLoader3DWizard.layoutPanelForState, passing
 * a name, a title and an icon key computed once when the class loads. Two private helpers derive
 * the keys: toCharsXor alters a string's character only when the string has exactly one, and
 * xorToString XORs every character with a constant chosen by its index modulo 5, then interns the
 * result.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.MappingFormPanel;

import javax.swing.JPanel;

/**
 * Wizard panel hosting a {@link MappingFormPanel}.
 */
public class FaultLoaderPanel extends JPanel {
    private static final String titleKey;
    private static final String iconKey;
    private static final String nameKey;

    private final MappingFormPanel loader;

    static {
        String s0=xorToString(toCharsXor(""));
        titleKey=s0;
        String s1=xorToString(toCharsXor(""));
        iconKey=s1;
        String s2=xorToString(toCharsXor(""));
        nameKey=s2;
    }

    public FaultLoaderPanel(DataLoaderModel context) {
        this.loader=new MappingFormPanel(context);
        DataLoader3DWizard.layoutPanelForState(this, nameKey, loader, titleKey, iconKey, context);
    }

       private static char[] toCharsXor(final java.lang.String str) {
         char[] cipherText = str.toCharArray();
         if (cipherText.length == 1)
             cipherText[0] ^= 0x4f;
         return cipherText;
    }

       private static java.lang.String xorToString(char[] x) {
               int i = 0;
               for (int len = x.length; i < len; i++) {
                           // For index 7, 7 % 5 is 2, so the character is XORed with 0x4a.
                           x[i] ^= i % 5 == 0 ? 0x43 : i % 5 == 1 ? 0x40 : i % 5 == 2 ? 0x4a : i % 5 == 3 ? 0x5c : 0x4f;
                       }
               return new java.lang.String(x).intern();
    }
}
