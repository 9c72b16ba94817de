/*
 * Replaces the primary property map in an ExtentLookup with an inverse-distance interpolator over
 * that map's sample points. The ExtentLookup overload reads SamplingMethod.PRIMARY, hands it with
 * the lookup's extent to the package-private overload, and stores the returned interpolator under
 * the same key, overwriting the input. The history labels come from a table of strings decoded
 * when the class loads.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.geostat.IdwInterpolator;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.kriging.DoubleTreeBuilder;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;

/**
 * A container for the inverse weighted interpolation process.
 * 
 */
public class IWDExtrapolationProcess implements Process {

    /**
     * Three entries. Index 1 is the history node title, and indices 0 and 2 form its single detail
     * row.
     */
    private static String[] strings = { xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

    public ExtentLookup process(ExtentLookup ctx) {
        PropertyMap2 zMap = (PropertyMap2) ctx.getValue(SamplingMethod.PRIMARY);
        zMap = process(ctx.getExtent(), zMap);
        ctx.addEntry(new IndexedValue(SamplingMethod.PRIMARY, zMap));
        return ctx;
    }

    PropertyMap2 process(Extent2 ext, PropertyMap2 zMap) {
        SamplePoints sp = zMap.getX();
        // Builds the interpolator over ext from a DoubleTreeBuilder holding the map's sample
        // points. The builder's two numeric arguments are fixed here, so every run uses the same
        // settings.
        IdwInterpolator idw = new IdwInterpolator(ext, new DoubleTreeBuilder(sp, 20, 1));
        return idw;

    }

    @Override
    public FormattedNode getHistory() {
        String[][] pdetails = { { strings[0], strings[2] } };
        FormattedNode node = new FormattedNode(strings[1], pdetails);
        return node;
    }

    @Override
    public Object process(Object obj) throws ValidationException2 {
        return process((ExtentLookup) obj);
    }

    private static char[] toXorChars(String string) {
        char[] sx = string.toCharArray();
        if (sx.length == 1)
            sx[0] ^= 3;
        return sx;
    }

    private static String xorDecode(char[] chars) {
        char[] cbi = chars;
        for (int i = 0, clen = cbi.length; clen > i; i++) {
            int c32;
            char d = cbi[i];
            // Keys cycle with the index modulo 5. A one-character input is XORed once more
            // beforehand, in toXorChars.
            switch (i % 5) {
                case 0:
                    c32 = 105;
                    break;
                case 1:
                    c32 = 121;
                    break;
                case 2:
                    c32 = 116;
                    break;
                case 3:
                    c32 = 13;
                    break;
                default:
                    c32 = 3;
            }
            cbi[i] = (char) (d ^ c32);
        }
        return new String(cbi).intern();
    }
}
