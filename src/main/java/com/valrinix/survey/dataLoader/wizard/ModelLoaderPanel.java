/*
 * Wraps a FileSelectionPanel and lays it out via DataLoader3DWizard.layoutPanelForState, with
 * name, title and icon keys that the static initializer computes once at class load.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.FileSelectionPanel;

import javax.swing.JPanel;

/**
 * Wizard panel hosting a {@link FileSelectionPanel}.
 */
public class ModelLoaderPanel extends JPanel {
    private static final String titleKey;
    private static final String iconKey;

    private static final String nameKey;

    private final FileSelectionPanel loader;

    static {
        String s0=xorToString(toCharsXor(""));
        nameKey=s0;
        String s1=xorToString(toCharsXor(""));
        iconKey=s1;
        String s2=xorToString(toCharsXor(""));
        titleKey=s2;
    }

    public ModelLoaderPanel(DataLoaderModel context) {
        this.loader=new FileSelectionPanel(context);
        DataLoader3DWizard.layoutPanelForState(this, nameKey, loader, titleKey, iconKey, context);
    }

         private static char[] toCharsXor(final java.lang.String str) {
         // toCharArray yields a new array, so the in-place XOR here and in xorToString never
         // touches the source string.
         char[] cipherText = str.toCharArray();
         if (cipherText.length == 1)
             cipherText[0] ^= 0x61;
         return cipherText;
     }
    private static String xorToString(char[] x) {
        int i = 0;
        for (int len = x.length; i < len; i++) {
            // The five constants repeat every five characters: index 0, 5 or 10 uses 0x50, and
            // index 3 uses 0x01.
            x[i] ^= i % 5 == 0 ? 0x50 : i % 5 == 1 ? 0x4b : i % 5 == 2 ? 0x20 : i % 5 == 3 ? 0x01 : 0x61;
        }
        return new String(x).intern();
    }
}
