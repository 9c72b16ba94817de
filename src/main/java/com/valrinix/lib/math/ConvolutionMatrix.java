/*
 * Upsamples a signal by the factor rows, using one kernel per fractional shift from
 * SincInterpolator.designKernel. transformInto fills the output in three phases. The first half-1
 * positions read a copy of the signal start padded with input[0], the middle reads input directly,
 * and the tail reads a copy of the end padded with the last sample; both copies live in extended.
 * transform wraps this with zero padding for short input and a path for NaN samples. Each loop
 * stops early when ListInterpolator.interrupted is set, leaving the rest unwritten.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Interpolates a signal by convolution with precomputed kernels, one kernel per fractional
 * shift within a bin. The ends of the signal are padded with their edge values.
 */
public class ConvolutionMatrix implements Serializable {
    private int rows;
    private int cols;
    /**
     * Kernel r occupies data[r*cols] through data[r*cols+cols-1].
     */
    private double data[];
    private int half;
    /**
     * half-1 padding slots plus cols signal slots; cols=12 gives 6+11=17.
     */
    private int extLength;
    /**
     * Scratch window that each transformInto call overwrites, first with the padded start and
     * later with the padded end.
     */
    private double extended[];

    static final long serialVersionUID = 200120061L;

    /**
     * Calculates the <tt>rows</tt> kernels of 12 columns for the <tt>rows</tt>
     * shifts over one bin.
     *
     * @param rows Number of kernels, at least 1.
     */
    public ConvolutionMatrix(int rows) {
        this(rows, 12);
    }

    /**
     * Calculates the <tt>rows</tt> kernels of <tt>cols</tt> columns for the <tt>rows</tt>
     * shifts over one bin.
     *
     * @param rows Number of kernels, at least 1.
     * @param cols Size of the window for convolution, a positive multiple of 4
     */
    public ConvolutionMatrix(int rows, int cols) {
        initialize(rows, cols);
    }

    private void initialize(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        half = cols / 2;
        // These checks accept only 4, 8, 12 and so on. The multiple of 4 lets convolveRows step
        // through a kernel 4 columns at a time without reading past it.
        if (this.cols < 3 || this.cols % 4 != 0) {
            throw new IllegalArgumentException(messages[5]);
        }
        if (this.rows < 1) {
            throw new IllegalArgumentException(messages[6] + this.rows + messages[7]);
        }
        extLength = half + cols - 1;
        extended = new double[extLength];
        data = new double[this.rows * this.cols];

        // One kernel per fractional shift row / rows, stored row after row.
        for (int row = 0; row < this.rows; ++row) {
            // Row r gets shift r/rows, so rows=4 yields shifts 0, 0.25, 0.5 and 0.75.
            double[] kernel = SincInterpolator.designKernel((double) row / this.rows, this.cols);
            for (int col = 0, idx = row * this.cols; col < this.cols; ++col) {
                data[idx + col] = kernel[col];
                if (ListInterpolator.interrupted) {
                    break;
                }
            }
            if (ListInterpolator.interrupted) {
                break;
            }
        }
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Returns a new array, so changing it leaves data unchanged.
     */
    public double[] getRow(int idx) {
        if (idx < 0 || idx >= rows) {
            throw new IllegalArgumentException(messages[0] + idx + messages[1]
                    + rows);
        }
        double[] out = new double[cols];
        for (int i = 0, offset = idx * cols; i < cols; ++i) {
            out[i] = data[offset + i];
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        return out;
    }

    /**
     * Convolves the input and writes only the output positions from <tt>offset</tt>
     * (inclusive) to <tt>max</tt> (exclusive) into <tt>output</tt>, whose length has to be
     * <tt>max - offset</tt>.
     */
    public void transformInto(double[] input, double[] output, int offset, int max)
            throws IllegalArgumentException {
        int inputLength = input.length;
        // Each window reads cols consecutive samples, so the input needs at least that many.
        if (inputLength < cols) {
            throw new IllegalArgumentException(messages[4] + inputLength + messages[2]
                    + cols);
        }
        if (max - offset != output.length) {
            throw new IllegalArgumentException(messages[3]);
        }
        double val;
        // After this padding, extended[j] holds input[j-(half-1)], with indices below 0 clamped to
        // input[0].
        int count = half - 1;
        val = input[0];
        for (int i = 0; i < count; ++i) {
            extended[i] = val;
            if (ListInterpolator.interrupted) {
                ++Memento.counter;
                break;
            }
        }
        final int start = half - 1;
        // With cols=12 this copies input[0..11] into extended[5..16].
        int idx_ext = start, idx_inp = 0;
        while (idx_ext < extLength) {
            extended[idx_ext] = input[idx_inp];
            ++idx_ext;
            ++idx_inp;
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        int idx0_inp = 0;
        int idx0_out = 0;
        // Output position i uses the window extended[i..i+cols-1], which is
        // input[i-half+1..i+half] with its start clamped. Each position emits rows values, one per
        // shift.
        while (idx0_inp < start) {
            convolveRows(rows, cols, data, extended, idx0_inp, output, idx0_out, offset, max);
            ++idx0_inp;
            idx0_out += rows;
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        int start1 = inputLength - half;
        idx0_inp = start;
        // Middle windows lie wholly inside input at sigIdx = i-(half-1). For n=20 and cols=12, i
        // runs 5..13, sigIdx runs 0..8, and the last window ends at input[19].
        while (idx0_inp < start1) {
            convolveRows(rows, cols, data, input, idx0_inp - start, output, idx0_out, offset, max);
            ++idx0_inp;
            idx0_out += rows;
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        // Refill for the right edge: the first cols-1 slots take the last cols-1 samples, and the
        // slots after them repeat input[n-1].
        int k = inputLength - cols + 1;
        for (int i = k; i < inputLength; ++i) {
            extended[i - k] = input[i];
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        val = input[inputLength - 1];
        for (int i = cols - 1; i < extLength; ++i) {
            extended[i] = val;
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        // Tail positions n-half..n-2 use sigIdx 0 upward. With cols=12 the highest index read is
        // 4+11=15, within 17.
        while (idx0_inp < inputLength - 1) {
            convolveRows(rows, cols, data, extended, idx0_inp - start1, output, idx0_out, offset, max);
            ++idx0_inp;
            idx0_out += rows;
            if (ListInterpolator.interrupted) {
                break;
            }
        }
        // The last sample gets only the zero-shift kernel, for (n-1)*rows+1 outputs in all; n=20
        // and rows=4 give 77.
        convolveRows(1, cols, data, extended, idx0_inp - start1, output, idx0_out, offset, max);
    }

    private void transformInto(double[] input, double[] output) {
        transformInto(input, output, 0, output.length);
    }

    private void convolveRows(int rows, int cols, double[] kernels, double[] input, int sigIdx,
                              double[] output, int outIdx, int minOuter, int maxOuter) {
        // Keeps only rows whose global index outIdx+row lies in [minOuter, maxOuter). For
        // minOuter=10, outIdx=8 and rows=4, rows 2 and 3 are written to output[0] and output[1].
        int min = Math.max(0, minOuter - outIdx);
        int max = Math.min(rows, maxOuter - outIdx);
        for (int row = min, idx = min * cols; row < max; ++row, idx += cols) {
            // Four partial sums over columns col to col+3 are added only after the loop.
            double sum1 = 0, sum2 = 0, sum3 = 0, sum4 = 0;
            for (int col = 0; col < cols; col += 4) {
                sum1 += kernels[idx + col] * input[sigIdx + col];
                sum2 += kernels[idx + col + 1] * input[sigIdx + col + 1];
                sum3 += kernels[idx + col + 2] * input[sigIdx + col + 2];
                sum4 += kernels[idx + col + 3] * input[sigIdx + col + 3];
                if (ListInterpolator.interrupted) {
                    break;
                }
            }
            output[row + outIdx - minOuter] = sum1 + sum2 + (sum3 + sum4);
            if (ListInterpolator.interrupted) {
                break;
            }
        }
    }

    /**
     * Interpolates the input into <tt>n * rows - rows + 1</tt> samples. Inputs shorter than
     * <tt>cols</tt> are zero-padded; leading NaN samples stay NaN in the result.
     */
    public double[] transform(double[] input) {
        int n = input.length;
        // Short input is zero-padded to cols by copyOfRange, and the result is cut to the length
        // for n samples. For n=5, rows=4 and cols=12, 45 values are computed and the first 17
        // kept.
        if (n < cols) {
            double[] temp = Arrays.copyOfRange(input, 0, cols);
            return Arrays.copyOfRange(this.transform(temp), 0, n * rows - rows + 1);
        }
        double[] temp = new double[n * rows - rows + 1];
        // Positions not overwritten below, such as those of leading NaN samples, keep this NaN.
        Arrays.fill(temp, Double.NaN);
        if (VectorMath.anyNaN(input)) {
            if (VectorMath.allNaN(input)) {
                return temp;
            }
            // Determine range of non-NaN values
            int start = 0, stop = n;
            // Ends at the first non-NaN sample; the allNaN check above guarantees one exists.
            while (Double.isNaN(input[start])) {
                ++start;
                if (ListInterpolator.interrupted) {
                    break;
                }
            }
            while (Double.isNaN(input[stop - 1])) {
                --stop;
                if (ListInterpolator.interrupted) {
                    break;
                }
            }
            // Interpolate over the NaN gaps
            VectorMath.interpolateRange(input, 0, input.length);
            // Convolve the selected values
            double[] res = this.transform(VectorMath.selectValid(input, input));
            // Copy the results in after the leading NaN samples
            for (int i = 0; i < res.length; ++i) {
                // Offsetting by start*rows puts the first result at input sample start's output
                // index; start=2 and rows=4 give temp[8].
                temp[i + start * rows] = res[i];
                if (ListInterpolator.interrupted) {
                    break;
                }
            }
            return temp;
        } else {
            // With offset 0 and max equal to temp.length, convolveRows keeps every row.
            this.transformInto(input, temp);
            return temp;
        }
    }

    /**
     * Exception text pieces, built once when the class loads and picked by index in the checks
     * above.
     */
    private static String[] messages = new String[]{
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
    };

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 18;
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= i % 5 == 0 ? 26 : i % 5 == 1 ? 126 : i % 5 == 2 ? 93 : i % 5 == 3 ? 73 : 18;
        return new String(chars).intern();
    }
}
