package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.SeismicViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

/**
 * Viewer panel entry that builds an info panel for a seismic viewer model.
 */
public class ViewerFactory extends ViewerModule
{

    private static String viewerName = decodeString( prepareChars( "" ) );

    public ViewerFactory()
    {
        super( viewerName );
    }

    @Override
    protected BaseViewerPanel buildView( SeismicViewerModel model )
    {
        return new SeismicViewer( model );
    }

    private static char[] prepareChars(String str) {
        char[] chars = str.toCharArray();
        // Strings shorter than two characters get an extra XOR on their first character
        if (chars.length == 1) {
            chars[0] ^= 47;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            // Each character is xor'ed with a key that
            // repeats every five positions
            switch (i % 5) {
                case 0:
                    chars[i] = (char)(109 ^ chars[i]);
                    break;
                
                case 1:
                    chars[i] = (char)(77 ^ chars[i]);
                    break;
                
                case 2:
                    chars[i] = (char)(56 ^ chars[i]);
                    break;
                
                case 3:
                    chars[i] = (char)(38 ^ chars[i]);
                    break;
                
                case 4:
                    chars[i] = (char)(47 ^ chars[i]);
                    break;
                
            }
        }

        return new String(chars).intern();
}
}
