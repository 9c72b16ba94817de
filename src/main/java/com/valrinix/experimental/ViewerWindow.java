/*
 * Viewer module window whose view is a RangeSettingsPanel over the viewer model and whose title is
 * built once at class load. The window settings derive from a default WindowSettings: half its
 * getWidth2 and twice its getHeight2. For example, 800 and 600 give 400 and 1200.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.RangeSettingsPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.WindowSettings;

public class ViewerWindow extends ViewerModule {
    private static String title = decodeString(prepareChars(""));

    public ViewerWindow() {
        super( title );
    }

    @Override
    protected BaseViewerPanel buildView(SeismicViewerModel viewerModel) {
        return new RangeSettingsPanel( viewerModel );
    }

    @Override
    protected WindowSettings createController() {
        WindowSettings sourceSettings = new WindowSettings();
        // Integer division floors odd widths, so 801 gives 400; the remaining arguments 0, 0 and
        // false are fixed.
        final WindowSettings customSettings = new WindowSettings( sourceSettings.getWidth2()/2, (sourceSettings.getHeight2()*2), 0, 0, false );
        return customSettings;
    }
    /**
     * Only a one-character fragment is altered here, by flipping it with '<'; longer fragments
     * pass through unchanged.
     */
    private static char[] prepareChars(String fragment) {
        char[] payload = fragment.toCharArray();
        if( payload.length == 1 )
           payload[0] ^= '<';
        return payload;
    }
    /**
     * XORs each char in place with a key chosen by index mod 5, then interns the resulting String.
     */
    private static String decodeString(char[] source) {
        int size = source.length;
        char[] decoded = source;
        for( int index = 0; size>index; index++ ) {
            int supplement;
            switch( index%5 ) { case 1: supplement=20; break; case 2: supplement=123; break; case 3: supplement=55; break; case 4: supplement=60; break; default: supplement=31; }
            source[index] ^= (char)supplement;
        }
        return new String( decoded ).intern();
    }
}
