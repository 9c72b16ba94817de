/*
 * Wraps a SurveyDataPanel and lays it out via DataLoader3DWizard.layoutPanelForState, with name,
 * icon and title keys derived once at class load. It exposes the inner panel through a
 * package-level static accessor.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyDataPanel;

import javax.swing.JPanel;

/**
 * Wizard panel hosting a {@link SurveyDataPanel}.
 */
public class SurveyDataLoaderPanel extends JPanel {
    private static final String titleKey;
    private static final String iconKey;

    private static final String nameKey;

    private final SurveyDataPanel loader;


    static {
        // The keys are assigned once here. Each goes through toCharsXor, which changes a string
        // only when it has exactly one character, and then through xorToString.
        String s0=xorToString(toCharsXor(""));
        nameKey=s0;
        String s1=xorToString(toCharsXor(""));
        iconKey=s1;
        String s2=xorToString(toCharsXor(""));
        titleKey=s2;
    }

    public SurveyDataLoaderPanel(DataLoaderModel context) {
        this.loader=new SurveyDataPanel(context);
        DataLoader3DWizard.layoutPanelForState(this, nameKey, this.loader, titleKey, iconKey, context);
    }

    static SurveyDataPanel getLoader(SurveyDataLoaderPanel panel) {
        return panel.loader;
    }

           private static char[] toCharsXor(final java.lang.String str) {
           char[] cipherText = str.toCharArray();
           if (cipherText.length == 1)
               cipherText[0] ^= 0x11;
           return cipherText;
       }
      private static java.lang.String xorToString(char[] x) {
              int i = 0;
              for (int len = x.length; i < len; i++) {
                          // Worked cycle: index 0 XORs with 0x2e, index 1 with 0x5e, and index 6
                          // with 0x5e again, since 6 % 5 is 1.
                          x[i] ^= i % 5 == 0 ? 0x2e : i % 5 == 1 ? 0x5e : i % 5 == 2 ? 0x39 : i % 5 == 3 ? 0x36 : 0x11;
                      }
              return new java.lang.String(x).intern();
    }
}
