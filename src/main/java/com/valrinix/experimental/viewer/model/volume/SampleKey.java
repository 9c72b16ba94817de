/*
 * A cache key for a sampled section, combining a polyline path, a sample type and an offset while
 * passing its owner renderer up to CacheKey. It hashes on the three fields and renders them
 * through a format string decoded once at class initialization.
 */
package com.valrinix.experimental.viewer.model.volume;


import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.seismic.SeismicUnit;

import org.apache.commons.lang.builder.HashCodeBuilder;

class SampleKey extends CacheKey {

    final PolylinePath path;
    final SeismicUnit sampleType;
    final float offset;

    final AbstractVolumeRenderer owner;

    /**
     * This constructor is private, so keys are built through the five-argument constructor.
     */
    private SampleKey(AbstractVolumeRenderer owner,
                      PolylinePath path, SeismicUnit sampleType, float offset) {
        super(owner);
        this.owner = owner;
        this.path = path;
        this.sampleType = sampleType;
        this.offset = offset;
    }

    // package-level entry point to the private constructor; the last argument is not used
    SampleKey(AbstractVolumeRenderer owner,
              PolylinePath path, SeismicUnit sampleType, float offset, CacheChangeListener marker) {
        this(owner, path, sampleType, offset);
    }

    @Override
    public int hashCode() {
        // The owner is left out of the hash, so keys from different renderers with equal path,
        // type and offset hash alike. HashCodeBuilder hashes the float offset through its bit
        // pattern.
        return new HashCodeBuilder()
                .append(path)
                .append(sampleType)
                .append(offset)
                .toHashCode();
    }

    /**
     * Decoded once at class initialization, before any toString call.
     */
    private static String toStringFormat = unscrambleString(scrambleChars(""));

    @Override
    public String toString() {
        // The format is filled with its arguments in the order path, sample type, offset.
        return String.format(toStringFormat, path, sampleType, offset);
    }

    /**
     * Only a one-character input is XORed with '&' before unscrambling.
     */
    private static char[] scrambleChars(String s) {
        char[] nic = s.toCharArray();
        if (nic.length == 1)
        	nic[0] ^= '&';
        return nic;
    }

    private static String unscrambleString(char[] cs) {
        int m = cs.length;

        // Each char at position x is XORed in place with the key for x mod 5; positions 2 and 4
        // share the key 38, so x = 9 also uses 38.
        for (int x = 0; m > x; x++) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 38;
                    break;
            }
            cs[x] = (char) (cs[x] ^ key);
        }
        return new String(cs).intern();
    }
}
