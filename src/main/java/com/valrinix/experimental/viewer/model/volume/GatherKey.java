/*
 * A cache key for gather data, identified by a seismic line, a unit and a float threshold and tied
 * to the renderer that owns it. Its hash covers only those three values, and toString renders them
 * through a template decoded once when the class loads.
 */
package com.valrinix.experimental.viewer.model.volume;


import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.seismic.SeismicUnit;

import org.apache.commons.lang.builder.HashCodeBuilder;

class GatherKey extends CacheKey {
    final SeismicLine sourceRef;
    final SeismicUnit traceHeader;
    final float threshold;
    final AbstractVolumeRenderer owner;

    /**
     * Holds the format template, decoded once; toString fills it with sourceRef, traceHeader and
     * threshold, in that order.
     */
    private static String stringTable = decodeString(prepareKey(""));

    private GatherKey(AbstractVolumeRenderer owner, SeismicLine sourceRef, SeismicUnit traceHeader, float threshold) {
        super(owner);
        this.owner = owner;
        this.sourceRef = sourceRef;
        this.traceHeader = traceHeader;
        this.threshold = threshold;
    }

    GatherKey(AbstractVolumeRenderer owner, SeismicLine sourceRef, SeismicUnit traceHeader, float threshold,
            CacheChangeListener marker) {
        this(owner, sourceRef, traceHeader, threshold);
    }

    @Override
    public int hashCode() {
        // owner is left out of the hash, so keys from different renderers that share the three
        // values get equal hash codes.
        return new HashCodeBuilder().append(this.sourceRef).append(this.traceHeader).append(this.threshold).toHashCode();
    }

    @Override
    public String toString() {
        return String.format(stringTable, this.sourceRef, this.traceHeader, this.threshold);
    }

    private static char[] prepareKey(String s) {
        // toCharArray gives a fresh array, which decodeString then rewrites in place.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 30;
        return chars;
    }

    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] data = encoded;
        for (int i = 0; i < length; ++i) {
            char ch = data[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 30;
                    break;
            }
            data[i] = (char) (ch ^ key);
        }
        return new String(data).intern();
    }
}
