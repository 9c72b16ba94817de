/*
 * Replaces the primary property map in an ExtentLookup with a KrigedLocationProperty built from
 * that map, and reports a one-node history. The ExtentLookup overload is the entry point: it reads
 * SamplingMethod.PRIMARY, passes the map to the package-private overload and writes the result
 * back under the same key, overwriting the input entry. The history label is decoded once, when
 * the class loads.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.geostat.KrigedLocationProperty;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;

public class ClosestPointExtrapolationProcess implements Process {

    /**
     * Decoded by xorDecode during class initialisation and shared by every getHistory call.
     */
    private static String text = xorDecode(toXorChars(""));

    public ExtentLookup process(ExtentLookup ctx) {
        PropertyMap2 zMap = (PropertyMap2) ctx.getValue(SamplingMethod.PRIMARY);
        zMap = process(ctx.getExtent(), zMap);
        ctx.addEntry(new IndexedValue(SamplingMethod.PRIMARY, zMap));
        return ctx;
    }

    /**
     * The extent argument is ignored; only the source map is passed on to the new property.
     */
    PropertyMap2 process(Extent2 ext, PropertyMap2 zMap) {
        return new KrigedLocationProperty(zMap);
    }

    @Override
    public FormattedNode getHistory() {
        FormattedNode node = new FormattedNode(text, new String[][] {});
        return node;
    }

    @Override
    public Object process(Object obj) throws ValidationException2 {
        return process((ExtentLookup) obj);
    }

    private static char[] toXorChars(String string) {
        char[] sx = string.toCharArray();
        if (sx.length == 1)
            sx[0] ^= 0x5c;
        return sx;
    }

    /** XOR-decodes a string constant. */
    private static String xorDecode(char[] chars) {
        char[] cbi = chars;
        for (int i = 0, clen = cbi.length; clen > i; i++) {
            int c32;
            char d = cbi[i];
            // Each character is XORed with a key chosen by its index modulo 5, so the five keys
            // repeat every five characters. A one-character input has already been XORed once in
            // toXorChars.
            switch (i % 5) {
                case 0:
                    c32 = 105;
                    break;
                case 1:
                    c32 = 46;
                    break;
                case 2:
                    c32 = 56;
                    break;
                case 3:
                    c32 = 37;
                    break;
                default:
                    c32 = 92;
            }
            cbi[i] = (char) (d ^ c32);
        }
        return new String(cbi).intern();
    }
}
