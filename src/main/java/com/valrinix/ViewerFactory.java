/*
 * A chart dataset for the depth scale track. The constructor enables the name state, sets its
 * index to 80 and binds its title listener to the settings' sourceBinding. createMemento then
 * builds a DepthScaleTrack from the viewer model, the given state, the settings' tick spacing and
 * depth reference, and the well of the WellLogModel. The dataset's display name is the static name
 * field, decoded at class load before any constructor can pass it to ViewerSettings.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

import javax.swing.event.ChangeListener;

public class ViewerFactory extends ChartDataset {

    private final WellLogModel wellModel;
    private final ProductViewSettings settings;
    private final SeismicViewerModel viewerModel;
    /**
     * Holds the listener returned by bindListener, which links the title to
     * settings.sourceBinding.
     */
    private ChangeListener changeListener;

    private static String name;

    static {
        name = decodeString(toXorChars(""));

    }

    public ViewerFactory(SeismicViewerModel viewerModel, ProductViewSettings settings, WellLogModel wellModel) {
        // The superclass call must come first. name is already set because the static block runs
        // at class load, before any instance is made.
        super(new ViewerSettings(name));

        nameState.enabled.setValueNotify(true);
        nameState.index.setValueNotify(80);

        changeListener = nameState.title.bindListener(settings.sourceBinding);

        this.viewerModel = viewerModel;
        this.settings = settings;
        this.wellModel = wellModel;

    }

    /**
     * Each call builds a new track for the given state. The tick spacing and depth reference
     * passed in are the settings' own holders.
     */
    @Override
    public AbstractChartView createMemento(ObservableValue state) {
        return new DepthScaleTrack(viewerModel,
                state,
                settings.tickSpacing,
                settings.depthReference,
                wellModel.well
        );
    }

    /**
     * Only a one-character string has its character XORed with 0x36 before decodeString.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x36;
        return chars;
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Works in place on the given array. For example, position 4 gives 4 mod 5 = 4, the
        // default case, so key 54; position 5 starts again at 68.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
