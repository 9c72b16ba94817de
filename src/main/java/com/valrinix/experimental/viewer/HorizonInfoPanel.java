/*
 * Builds the horizon settings panel as one form: the inherited header and main panels are stacked
 * under a single FormLayout, and the result is named after the KdTree horizon. The
 * appendRangeFields override appends nothing, so no range fields reach this panel's builder.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class HorizonInfoPanel extends HorizonSettingsPanel {
    public HorizonInfoPanel(final SeismicViewerModel viewerModel,
                            final KdTreeHorizon horizonModel) {
        super(viewerModel, horizonModel);
    }

    public JPanel createPanel() {
        // ----------------------  Build  panel
        final DefaultFormBuilder paramsPanelBuilder = new DefaultFormBuilder(
                new FormLayout( strings ) );
        // The header is appended before the main panel, so it appears first in the form.
        paramsPanelBuilder.append( createHeaderPanel() );
        paramsPanelBuilder.append( createMainPanel() );
        final JPanel fullPanel = paramsPanelBuilder.getPanel();
        // The cast relies on horizonModel still holding the KdTreeHorizon passed to the
        // constructor.
        fullPanel.setName( ( ( KdTreeHorizon )horizonModel ).getName() );
        return fullPanel;
    }

    @Override
    protected void appendRangeFields( final DefaultFormBuilder paramsPanelBuilder ) {
        // Leaves the builder untouched.
        return;
    }

    /**
     * Layout spec for the form, built once at class load.
     */
    private static String strings = xorDecode( toXorChars( "" ) );

    // Декодирование строковых констант.
    private static char[] toXorChars( final String s ) {
        final char[] chars = s.toCharArray();
        // A single-character input gets an extra XOR with 7 before the cyclic pass; inputs of any
        // other length pass through unchanged.
        if ( chars.length ==  1 ) {
            chars[ 0 ] ^= 7;
        }
        return chars;
    }

    private static String xorDecode( final char[] chars ) {
        // Each char is XORed with a key picked by its index mod 5, so the pattern repeats every
        // five characters; the result is interned.
        for ( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch ( i % 5 ) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
