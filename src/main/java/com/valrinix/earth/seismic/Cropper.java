package com.valrinix.earth.seismic;

import com.valrinix.util.math.vector.ConvolutionOps;

import org.apache.commons.lang.ArrayUtils;

/**
 * Convolution-based signal operator.
 * <p>
 * Convolves the input signal with a template and crops
 * the result back to the input length, taking into account
 * the shift that occurs due to convolution.
 * </p>
 */
public class Cropper extends SignalOperator {

    private final UniformSampleCurve template;

    private static String[] strings = new String[]{
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))};

    private static char[] prepareChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) result[0] ^= 0x1d;
        return result;
    }

    private static String decodeString(char[] chs) {
        int len = chs.length;
        for (int i = 0; len > i; i++)
            switch (i % 5) {
                case 0:
                    chs[i] ^= 122;
                    break;
                case 1:
                    chs[i] ^= 92;
                    break;
                case 2:
                    chs[i] ^= 105;
                    break;
                case 3:
                    chs[i] ^= 103;
                    break;
                default:
                    chs[i] ^= 29;
                    break;
            }
        return new String(chs).intern();
    }

    public Cropper(UniformSampleCurve s) {
        template = s;
    }

    /**
     * Processes incoming signal by source template.
     *
     * @param s signal to process
     * @return processed signal
     */
    public UniformSampleCurve apply(UniformSampleCurve s) {

        if (!s.getSampleInterval().
            approxEquals(template.getSampleInterval()))
            throw new IllegalArgumentException(
                strings[0] + s + strings[1] +
                    template + "");
        final int len = s.getSize();
        final double[] c = ConvolutionOps.linearConvolveReal(s.getValues(),
            template.getValues());
        final int offs = template.getSize() / 2;
        s.setValues(ArrayUtils.subarray(c, offs, offs + len));
        return s;
    }
}
