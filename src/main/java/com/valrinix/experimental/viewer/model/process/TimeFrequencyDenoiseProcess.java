/*
 * Runs a time-frequency denoise over a DataVolume. process copies the samples into a [column][row]
 * array, passes it to the TimeFrequencyDenoise built by configureDenoiser, and transposes the
 * result back to [row][column]. configureDenoiser must run before process, which throws otherwise.
 * Window length, step size and overlap are fixed at construction; the other tuning fields are read
 * when the denoiser is built.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.earth.tfdnoise.TimeFrequencyDenoise;
import com.valrinix.experimental.sample.DataVolume;

public class TimeFrequencyDenoiseProcess {
    private final Integer windowLength;
    private final Integer stepSize;
    private final Integer overlap;
    private TimeFrequencyDenoise denoiser;
    private int startIndex = 0;
    private int order;
    private float threshold;
    private float cutoff;
    private int level;
    private boolean inverse;
    private static String errorMessage = TimeFrequencyDenoiseProcess.unmaskString(TimeFrequencyDenoiseProcess.unmaskChars(""));

    public TimeFrequencyDenoiseProcess(Integer n, Integer n2, Integer n3) {
        this.windowLength = n;
        this.stepSize = n2;
        this.overlap = n3;
    }

    public void configureDenoiser(int n, int n2, float f) {
        // n2 goes second and n third in this call. The sixth argument is (int)(n2 * f), so n2 =
        // 100 and f = 0.25 give 25. A null stepSize becomes 1 and a null overlap becomes half the
        // window, so a window of 64 gives 32. A null windowLength throws on unboxing.
        this.denoiser = new TimeFrequencyDenoise(this.windowLength, n2, n, f, 0, (int)((float)n2 * f), this.stepSize == null ? 1 : this.stepSize, this.overlap == null ? this.windowLength / 2 : this.overlap, this.startIndex, this.order, this.threshold, this.cutoff, this.level, this.inverse);
    }

    protected float[][] extractSamples(DataVolume dataVolume) {
        int flag = ViewerProcessBase.skipFlag;
        // Each inner array holds one column, filled through sampleAt(row, column).
        float[][] arrf = new float[dataVolume.getColumnCount()][dataVolume.getRowCount()];
        int n = 0;
        while (n < dataVolume.getColumnCount()) {
            int n2 = 0;
            while (n2 < dataVolume.getRowCount()) {
                arrf[n][n2] = dataVolume.sampleAt(n2, n);
                n2++;
                if (flag != 0) {
                    break;
                }
            }
            n++;
            if (flag != 0) {
                return arrf;
            }
        }
        return arrf;
    }

    protected float[][] denoise(float[][] arrf) {
        // Processing begins at startIndex, which starts at 0.
        arrf = this.denoiser.process(arrf, this.startIndex);
        return arrf;
    }

    protected float[][] transpose(float[][] arrf) {
        int flag = ViewerProcessBase.skipFlag;
        // Null input or a null first row returns null, while an empty outer array throws at
        // arrf[0].
        if (arrf == null || arrf[0] == null) {
            return null;
        }
        // Sizes come from the first row, so a 3x5 input becomes 5x3; a row shorter than the first
        // throws.
        float[][] arrf2 = new float[arrf[0].length][arrf.length];
        int n = 0;
        while (n < arrf.length) {
            int n2 = 0;
            while (n2 < arrf[0].length) {
                arrf2[n2][n] = arrf[n][n2];
                n2++;
                if (flag != 0) {
                    break;
                }
            }
            ++n;
            if (flag != 0) {
                return arrf2;
            }
        }
        return arrf2;
    }

    public float[][] process(DataVolume dataVolume) {
        // Guards against process running before configureDenoiser.
        if (this.denoiser == null) {
            throw new RuntimeException(errorMessage);
        }
        return this.transpose(this.denoise(this.extractSamples(dataVolume)));
    }

    private static char[] unmaskChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char)(arrc[0] ^ 77);
        }
        return arrc;
    }

    private static String unmaskString(char[] arrc) {
        int n = arrc.length;
        char[] arrc2 = arrc;
        int n2 = 0;
        while (n > n2) {
            int n3 = n2++;
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? (char)'T' : (n3 % 5 == 1 ? (char)'e' : (n3 % 5 == 2 ? (char)'.' : (n3 % 5 == 3 ? (char)'(' : 'M')))));
        }
        return new String(arrc2).intern();
    }
}
