package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume;

import fj.F;

class VolumeNameFunction implements F {
    final VolumeLabelPanel renderer;
    private static String s;

    VolumeNameFunction(final VolumeLabelPanel renderer) {
        this.renderer = renderer;
    }

    public String getVolumeName(final Volume volume) {
        return (volume == null) ? VolumeNameFunction.s : this.renderer.getVolumeLabel(volume);
    }

    @Override
    public Object f(final Object a) {
        return this.getVolumeName((Volume) a);
    }

    // first pass of the XOR string decoding
    private static char[] toXorChars(final String s) {
        final char[] result = s.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '\u0003');
        }
        return result;
    }

    // second pass of the XOR string decoding, with a five-byte key
    private static String fromXorChars(final char[] chars) {
        int m = chars.length;
        int n = 0;
        while (m > n) {
            int xorValue = 0;
            switch (n % 5) {
                case 0: {
                    xorValue = 101;
                    break;
                }
                case 1: {
                    xorValue = 110;
                    break;
                }
                case 2: {
                    xorValue = 75;
                    break;
                }
                case 3: {
                    xorValue = 45;
                    break;
                }
                default: {
                    xorValue = 3;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ xorValue);
            ++n;
            m = chars.length;
        }
        return new String(chars).intern();
    }

    static {
        VolumeNameFunction.s = fromXorChars(toXorChars(""));
    }
}
