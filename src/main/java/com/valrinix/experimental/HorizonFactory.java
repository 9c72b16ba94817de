/*
 * Connects horizon models to files. getExportType picks a file-name filter by checking the
 * horizon's concrete class and then its unit type. createFromFile reads a file into an
 * inline/crossline horizon placed on the target volume's axes. createHorizon turns an
 * already-filled builder into either a k-d tree horizon for sparse data or a gridded UTM horizon.
 * In both create methods the caller's name is set on the result. The text constants are produced
 * by the two private character helpers when the class loads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.HorizonGridBuilder;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.MessageList;

import java.io.File;
import java.io.IOException;

public class HorizonFactory {

    private static final String TEXT_ALPHA;
    private static final String TEXT_BETA;
    private static final String TEXT_GAMMA;
    private static final String TEXT_DELTA;
    private static final String TEXT_EPSILON;
    private static final String TEXT_ZETA;
    private static final String TEXT_ETA;
    private static final String TEXT_THETA;
    private static final String TEXT_IOTA;
    private static final String TEXT_KAPPA;
    private static final String TEXT_LAMBDA;
    /**
     * Static initializers run in textual order, so this constant is set before the static block
     * below runs.
     */
    private static final String TEXT_MU = decodeString(toXorChars(""));
    private static final String TEXT_NU;
    private static final String TEXT_XI;
    private static final String TEXT_OMICRON;
    private static final String TEXT_PI;
    private static final String TEXT_RHO;
    private static final String TEXT_SIGMA;
    private static final String TEXT_TAU;

    static {
        TEXT_GAMMA = decodeString(toXorChars(""));
        TEXT_DELTA = decodeString(toXorChars(""));
        TEXT_SIGMA = decodeString(toXorChars(""));
        TEXT_TAU = decodeString(toXorChars(""));
        TEXT_PI = decodeString(toXorChars(""));
        TEXT_OMICRON = decodeString(toXorChars(""));
        TEXT_ETA = decodeString(toXorChars(""));
        TEXT_KAPPA = decodeString(toXorChars(""));
        TEXT_EPSILON = decodeString(toXorChars(""));
        TEXT_BETA = decodeString(toXorChars(""));
        TEXT_NU = decodeString(toXorChars(""));
        TEXT_XI = decodeString(toXorChars(""));
        TEXT_LAMBDA = decodeString(toXorChars(""));
        TEXT_THETA = decodeString(toXorChars(""));
        TEXT_ZETA = decodeString(toXorChars(""));
        TEXT_ALPHA = decodeString(toXorChars(""));
        TEXT_RHO = decodeString(toXorChars(""));
        TEXT_IOTA = decodeString(toXorChars(""));
    }

    public static FileNameFilter getExportType(Horizon h) {
        // Checked first, so a HorizonLayer gets null even if it would also match a later branch;
        // callers must handle a null filter.
        if (h instanceof HorizonLayer)
            return null;

        else if (h instanceof InlineCrosslineHorizonModel) {
            // Within each family, a millisecond unit selects the time filter and a distance unit
            // selects the distance filter. Any other unit, including null, falls to the family's
            // general filter.
            if (h.getHorizonType() instanceof MillisecondUnit)
                return FileNameFilter.INLINE_CROSSLINE_TIME_FILTER;
            else if (h.getHorizonType() instanceof DistanceUnit)
                return FileNameFilter.INLINE_CROSSLINE_DISTANCE_FILTER;
            else return FileNameFilter.INLINE_CROSSLINE_FILTER;
        } else if (h instanceof UtmHorizonModel || h instanceof KdTreeHorizon) {
            // UTM and k-d tree horizons share the grid filters; any Horizon that matches no branch
            // gets GENERIC_FILTER.
            if (h.getHorizonType() instanceof MillisecondUnit)
                return FileNameFilter.GRID_TIME_FILTER;
            else if (h.getHorizonType() instanceof DistanceUnit)
                return FileNameFilter.GRID_DISTANCE_FILTER;
            else return FileNameFilter.GRID_FILTER;
        } else
            return FileNameFilter.GENERIC_FILTER;
    }

    public static InlineCrosslineHorizonModel createFromFile(SeismicViewerModel model, File f, String key, VolumeModel targetVolume, MessageList messageList) throws IOException {
        // Throws ClassCastException if the volume's settings are not a GeoReference.
        GeoReference volumeSettings = (GeoReference) targetVolume.getSettings();
        // Places the read grid on the target volume's x and y axes and passes the viewer's current
        // display mode; messages from the read go to messageList.
        SampledVolume unit = HorizonGridBuilder.build(f, volumeSettings.xAxis, volumeSettings.yAxis,
                model.getDisplayMode(), null, messageList);

        // The horizon is tied to the target volume and takes its data from the grid that was just
        // built.
        InlineCrosslineHorizonModel result = new InlineCrosslineHorizonModel(model, targetVolume);
        result.setVolume(unit);
        result.setName(key);

        return result;
    }

    public static Horizon createHorizon(SeismicViewerModel model, File file, String name, HorizonGridBuilder builder) {
        Horizon result;
        // A sparse builder is first turned into discrete points behind a k-d tree horizon.
        if (builder.isSparse()) {
            KdTreeHorizon kdHor = new KdTreeHorizon(model);
            kdHor.setDataSource(builder.toDiscrete());
            result = kdHor;
            // Only when the global mode is 0 does the tree horizon return. In any other mode it is
            // dropped, and the code below also calls buildGrid, so that builder is read twice.
            if (GlobalState.mode == 0) {
                result.setFile(file);
                result.setName(name);
                return result;
            }
        }
        // This path handles dense builders and sparse ones outside mode 0, and always returns a
        // UTM grid horizon.
        UtmHorizonModel utm = new UtmHorizonModel(model);
        utm.setGrid(builder.buildGrid());
        result = utm;
        result.setFile(file);
        result.setName(name);

        return result;
    }

    private static char[] toXorChars(String str) {
        char[] decode = str.toCharArray();
        // Only a one-character input is XORed here, before decodeString XORs it again.
        if (decode.length == 1)
            decode[0] ^= 0x21;
        return decode;
    }

    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] result = chars;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            int key;
            // The key cycles with the position modulo 5, and remainders 3 and 4 share the same
            // key; for example, position 8 has remainder 3 and uses 33.
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 33;
                    break;
            }
            result[i] = (char) (c ^ key);
        }
        // The array is changed in place and the interned result is returned.
        return new String(result).intern();
    }
}
