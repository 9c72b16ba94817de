/*
 * Swing panel holding a SurveyImportPanel for the model, laid out by DataLoader3DWizard with keys
 * computed once at class load. Package code reaches the wrapped panel through the static getPanel
 * accessor.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyImportPanel;

import javax.swing.JPanel;

public class TableViewWizardPanel extends JPanel {
    private static final String titleKey;
    private static final String helpKey;
    private static final String panelKey;
    private final SurveyImportPanel panel;

    static {
        panelKey = xorToString( toXorChars( "" ) );
        helpKey = xorToString( toXorChars( "" ) );
        titleKey = xorToString( toXorChars( "" ) );
    }

    /**
     * A one-character input gets an extra XOR with a fixed char; longer input is returned
     * untouched.
     */
    private static char[] toXorChars( String var ) {
        char[] t9 = var.toCharArray();
        if ( t9.length == 1 ) t9[0] ^= 'I';
        return t9;
    }

    /**
     * XORs each char in place with a value selected by its index modulo 5 and returns the interned
     * String.
     */
    private static String xorToString( char[] t9 ) {
        char[] t3 = t9;
        for ( int i1 = 0, i2 = t9.length; i1 < i2; i1++ ) {
            t3[i1] ^= ( char )( i1 % 5 == 0 ? 125 : i1 % 5 == 1 ? 91 : i1 % 5 == 2 ? 4 : i1 % 5 == 3
                    ? 48 : 73 );

        }
        return new String( t3 ).intern();
    }

    public TableViewWizardPanel( DataLoaderModel context ) {
        panel = new SurveyImportPanel( context );
        DataLoader3DWizard.layoutPanelForState( this, panelKey, panel, panelKey, helpKey, context );
    }

    /**
     * Static package-level accessor for the private panel field.
     */
    static SurveyImportPanel getPanel( TableViewWizardPanel item ) {
        return item.panel;
    }
}
