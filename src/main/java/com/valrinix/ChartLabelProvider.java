/*
 * Supplies a seismic chart descriptor. Its curve is built lazily from two cell attributes of a
 * model, and its headers label the tracks of the model's processor. Its name, description and
 * header suffix all come from the static labels table, which the two helpers at the bottom fill
 * once when the class loads.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.util.TaskBuilder;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.util.List;

/**
 * Descriptor combining the LF-mode PP residuals and synthetics of a model.
 */
public class ChartLabelProvider extends AbstractDescriptor {

    @Override
    public ValueWrapper createCurve(SeismicViewerModel model) {
        TaskBuilder residualsCurve = Thunk.writeValue(getDescription());
        // The model's residuals and synthetics are resolved in that order and passed to a
        // DecibelRatioCalculator bound to this descriptor.
        return residualsCurve.zip2Uncurried(
                ModelAttribute.resolve(model, CellAttribute.LFModePPResiduals),
                ModelAttribute.resolve(model, CellAttribute.LFModePPSynthetics),
                new DecibelRatioCalculator(this)
        );
    }

    public static int sharedCount = 0;
    private static String[] labels = {
            fromXorChars(toXorChars("")),  //0
            fromXorChars(toXorChars("")),        //1
            fromXorChars(toXorChars(""))};

    @Override
    public String[] getHeaders(SeismicViewerModel model) {
        boolean caching = sharedCount != 0;
        List<TrackSettings> trackSettingsList = ((SeismicProcessor) model.mainVar.getValue()).items;
        // There is one header per track, in list order. For example, a start value of 12.6 gives
        // "13" followed by labels[1], and -12.5 rounds to "-12". Each startValue must hold a
        // Float, or the cast fails.
        String[] headers = new String[trackSettingsList.size()];
        int index = 0;
        for (TrackSettings settings : trackSettingsList) {
            float value = (Float) settings.startValue.getValue();
            headers[index++] = Math.round(value) + labels[1];
            if (caching) {
                Memento.stateCounter++;
                break;
            }
        }
        return headers;
    }

    @Override
    public String getDescription() {
        return labels[2];
    }

    @Override
    public String getName() {
        return labels[0];
    }

    // String table decoding
    private static char[] toXorChars(String message) {
        char[] encrypted = message.toCharArray();
        if (encrypted.length == 1) encrypted[0] ^= 5;
        return encrypted;
    }

    /**
     * Rewrites the array in place by XOR-ing each char with a key chosen by its index modulo five,
     * then returns the interned result.
     */
    private static String fromXorChars(char[] encrypted) {
        for (int i = 0, l = encrypted.length; i < l; i++) {
            char ch = encrypted[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 5;
            }
            encrypted[i] = (char) (ch ^ key);
        }
        return new String(encrypted).intern();
    }
}
