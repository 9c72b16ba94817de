/*
 * Swing panel hosting a SurveyLoadPanel for the model, laid out by DataLoader3DWizard under three
 * keys computed once at class load. Package code reaches the private wrapped panel through the
 * static getPanel accessor.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyLoadPanel;

import javax.swing.JPanel;

public class FileLoaderPanel extends JPanel {
    private static final String titleKey;
    private static final String helpKey;
    private static final String panelKey;
    private final SurveyLoadPanel panel;

    static {
        helpKey = xorToString( toXorChars( "" ) );
        panelKey = xorToString( toXorChars( "" ) );
        titleKey = xorToString( toXorChars( "" ) );
    }

    /**
     * Only a one-character input gets an extra XOR here; any other length reaches xorToString
     * unchanged.
     */
    private static char[] toXorChars( String var ) {
        char[] t9 = var.toCharArray();
        if ( t9.length == 1 ) t9[0] ^= 'X';
        return t9;
    }

    /**
     * XORs the array in place, using a value chosen by each index modulo 5, then interns the
     * result.
     */
    private static String xorToString( char[] t9 ) {
        char[] t3 = t9;
        for ( int i1 = 0, i2 = t9.length; i1 < i2; i1++ ) {
            t3[i1] ^= ( char )( i1 % 5 == 0 ? 87 : i1 % 5 == 1 ? 54 : i1 % 5 == 2 ? 35 : i1 % 5 == 3
                    ? 80 : 88 );
        }
        return new String( t3 ).intern();
    }

    public FileLoaderPanel( DataLoaderModel context ) {
        panel = new SurveyLoadPanel( context );
        DataLoader3DWizard.layoutPanelForState( this, panelKey, panel, titleKey, helpKey, context );
    }

    /**
     * Static package-level accessor for the private panel field.
     */
    static SurveyLoadPanel getPanel( FileLoaderPanel item ) {
        return item.panel;
    }
}
