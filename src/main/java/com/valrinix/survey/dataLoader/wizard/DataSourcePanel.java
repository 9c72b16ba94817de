/*
 * Swing panel that wraps a SurveyPanel built over the model with a SurveyDataLoader for the same
 * model. DataLoader3DWizard lays it out using three string keys computed once in the static block.
 * refresh pushes edits through the wrapped panel's commit, and getData returns that panel's
 * SurveyConfig.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyConfig;
import com.valrinix.survey.dataLoader.SurveyDataLoader;
import com.valrinix.survey.dataLoader.SurveyPanel;

import javax.swing.JPanel;

public class DataSourcePanel extends JPanel {
    private static final String titleKey;
    private static final String panelKey;
    private static final String helpKey;
    public final SurveyPanel panel;

    static {
        panelKey = xorToString( toXorChars( "" ) );
        helpKey = xorToString( toXorChars( "" ) );
        titleKey = xorToString( toXorChars( "" ) );
    }

    /**
     * Only a one-character input gets an extra XOR with a fixed char here; longer input passes to
     * xorToString unchanged.
     */
    private static char[] toXorChars( String var ) {
        char[] t9 = var.toCharArray();
        if ( t9.length == 1 ) t9[0] ^= 'n';
        return t9;
    }

    /**
     * Changes the given array in place, XORing each char with a value picked by its index modulo
     * 5. It interns the result, so equal keys share one String instance.
     */
    private static String xorToString( char[] t9 ) {
        char[] t3 = t9;
        for ( int i1 = 0, i2 = t9.length; i1 < i2; i1++ ) {
            t3[i1] ^= ( char )( i1 % 5 == 0 ? 29 : i1 % 5 == 1 ? 124 : i1 % 5 == 2 ? 124 : i1 % 5 == 3
                    ? 24 : 110 );
        }
        return new String( t3 ).intern();
    }

    public DataSourcePanel( DataLoaderModel context ) {
        super();
        panel = new SurveyPanel( context, new SurveyDataLoader( context ) );
        DataLoader3DWizard.layoutPanelForState( this, panelKey, panel, titleKey, helpKey, context );
    }

    public void refresh() {
        panel.commit();
    }

    public SurveyConfig getData() {

        return panel.getDataObject();
    }
}
