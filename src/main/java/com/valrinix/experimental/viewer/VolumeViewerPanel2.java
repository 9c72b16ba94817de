/*
 * Window view that shows a DetailsPanel2 for the well tie of the current SeismicViewerModel.
 * createContent reads the model from getValue and finds the layer named by a stored string. It
 * takes the first item of that layer's child of the same name, then builds the panel from that
 * tie's well model and state. createController supplies fixed WindowSettings values.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.WellModel;
import com.valrinix.WellTiePanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.WindowSettings;

import java.awt.Component;

// Window view showing the details panel for the well tie of the current viewer model.
public class VolumeViewerPanel2 extends AbstractWindowView {
    public static final String viewerTitle = decodeString(prepareChars(""));
    public static final String viewerDescription = decodeString(prepareChars(""));
    private static String decodeString(char[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = (char) (encoded[i] ^ "^li]2".charAt(i % 5));
        }
        return new String(encoded).intern();
    }
    private static char[] prepareChars(String input){
        char[] characters = input.toCharArray();
        if( characters.length ==  1 ) characters[ 0]= (char)(characters[0] ^ 50);
        return characters;
    }
    private static String[] decodedStrings = new String[]{decodeString(prepareChars("")), decodeString(prepareChars(""))};
    /**
     * Observable setting that starts at 400.
     */
    public final ObservableValue settings = new ObservableValue(decodedStrings[1], Integer.valueOf(400));
    private DetailsPanel2 viewerPanel;

    public VolumeViewerPanel2() {
        super( viewerTitle);
    }

    @Override
    public Component createContent() {
        SeismicViewerModel model = (SeismicViewerModel) getValue();
        WellModel well = (WellModel) model.currentWell.get();
        String layerName = decodedStrings[ 0];
        // Assumes the layer exists, has a child with the same name, and that the child holds at
        // least one item; otherwise the lookup fails with an exception.
        WellTiePanel tie = (WellTiePanel) model.getLayer(layerName).getChild(layerName).items.get(0);
        // Checked only when assertions are enabled: the tie must belong to the model's current
        // well.
        assert well == tie.wellModel;

        // viewerPanel is replaced on each createContent call.
        viewerPanel = new DetailsPanel2(tie.wellModel, tie.state);
        return viewerPanel.getComponent();
    }

    @Override
    protected WindowSettings createController() {
        return new WindowSettings( 500, 400, 0, 0, false);
    }
}
