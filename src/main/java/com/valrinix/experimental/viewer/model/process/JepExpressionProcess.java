/*
 * Evaluates a user-supplied Jep expression sample by sample to combine several input traces into
 * one output trace. For each sample, apply binds on this thread's parser the primary value, one
 * variable per row of values, the sample-axis value and, when the secondary axis has a SortOrder,
 * a sort variable, then evaluates the expression as a double. combine runs apply over a whole
 * window, and reshape builds a combiner for a narrower sub-window that shares the same arrays and
 * axes.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.process.SampleCombiner;
import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepException;

class JepExpressionProcess
implements SampleCombiner {
    /**
     * One row per input variable of the owner; a null row binds NaN for every sample.
     */
    private final float[][] values;
    /**
     * sampleOffset indexes sampleAxis while columnOffset indexes each row of values; reshape
     * shifts both by the same amount.
     */
    private final int sampleOffset;
    private final int columnOffset;
    /**
     * Number of samples combine fills.
     */
    private final int length;
    private final Series sampleAxis;
    /**
     * Fixed index into secondaryAxis; its value is bound to the sort variable for every sample of
     * this combiner.
     */
    private final int variableIndex;
    private final Series secondaryAxis;
    private final SeismicKind kind;
    /**
     * Null when SortOrder.of has no order for the secondary axis kind, in which case no sort
     * variable is bound.
     */
    private final SortOrder sortOrder;
    final MultiVolumeProcess owner;
    private static String[] labels = new String[]{JepExpressionProcess.unmaskString(JepExpressionProcess.unmaskChars("")), JepExpressionProcess.unmaskString(JepExpressionProcess.unmaskChars(""))};

    /**
     * Argument order matters: n is the column offset, n2 the sample offset, n3 the length and n4
     * the secondary-axis index.
     */
    private JepExpressionProcess(MultiVolumeProcess multiVolumeProcess, float[][] arrf, int n, int n2, int n3, Series series, int n4, Series series2) {
        this.owner = multiVolumeProcess;
        this.values = arrf;
        this.sampleOffset = n2;
        this.columnOffset = n;
        this.length = n3;
        this.sampleAxis = series;
        this.variableIndex = n4;
        this.secondaryAxis = series2;
        this.kind = (SeismicKind)series2.getKind();
        this.sortOrder = SortOrder.of(this.kind);
    }

    JepExpressionProcess(MultiVolumeProcess multiVolumeProcess, float[][] arrf, int n, int n2, int n3, Series series, int n4, Series series2, ParserThreadLocal parserThreadLocal) {
        this(multiVolumeProcess, arrf, n, n2, n3, series, n4, series2);
    }

    /**
     * Fills arrf2, allocating length entries when it is null, with apply results for indices from
     * 0 upward; a null arrf gives NaN as the primary value. Example: length 4 with arrf null
     * yields four results, each evaluated with primary = NaN.
     */
    @Override
    public float[] combine(float[] arrf, float[] arrf2) {
        int flag = ViewerProcessBase.skipFlag;
        if (arrf2 == null) {
            arrf2 = new float[this.length];
        }
        int n = 0;
        while (n < this.length) {
            arrf2[n] = this.apply(n, arrf == null ? Float.NaN : arrf[n]);
            ++n;
            if (flag != 0) {
                break;
            }
        }
        return arrf2;
    }

    @Override
    public float apply(int n, float f) {
        int flag = ViewerProcessBase.skipFlag;
        // Variables are rebound on this thread's parser before every evaluation, because the
        // parser holds values from the previous call.
        Jep jep = (Jep)MultiVolumeProcess.parserLocalOf(this.owner).get();
        try {
            jep.addVariable(MultiVolumeProcess.primaryNameOf(this.owner), f);
            int n2 = 0;
            while (n2 < MultiVolumeProcess.countOf(this.owner)) {
                // Variable n2 reads row n2 at columnOffset + n; for example, columnOffset 10 and n
                // 3 read column 13.
                jep.addVariable(MultiVolumeProcess.keysOf(this.owner)[n2], this.values[n2] == null ? Double.NaN : (double)this.values[n2][this.columnOffset + n]);
                ++n2;
                if (flag != 0) {
                    break;
                }
            }
            // Binds the sample-axis value at sampleOffset + n.
            jep.addVariable("", this.sampleAxis.valueAt(this.sampleOffset + n));
            if (this.sortOrder != null) {
                // The sort variable is named after the SortOrder constant and holds the same
                // secondary-axis value for all samples of this combiner.
                jep.addVariable(this.sortOrder.name(), this.secondaryAxis.valueAt(this.variableIndex));
            }
            float f2 = (float)jep.evaluateD();
            // Casting to float turns any double above Float.MAX_VALUE into infinity; infinite
            // results are returned as NaN instead.
            return Float.isInfinite(f2) ? Float.NaN : f2;
        }
        catch (EvaluationException e) {
            throw new RuntimeException(labels[1] + e.getMessage());
        }
        catch (JepException e) {
            throw new RuntimeException(labels[0] + e.getMessage());
        }
    }

    /**
     * Returns a combiner over a sub-window: n shifts both offsets and n2 becomes the length.
     * Example: offsets 10 and 100 with reshape(5, 20) read columns 15..34 at samples 105..124.
     */
    @Override
    public SampleCombiner reshape(int n, int n2) {
        return new JepExpressionProcess(this.owner, this.values, this.columnOffset + n, this.sampleOffset + n, n2, this.sampleAxis, this.variableIndex, this.secondaryAxis);
    }

    private static char[] unmaskChars(String string) {
        char[] arrc = string.toCharArray();
        if (arrc.length ==  1) {
            arrc[0] = (char)(arrc[0] ^ 111);
        }
        return arrc;
    }

    private static String unmaskString(char[] arrc) {
        int n = arrc.length;
        char[] arrc2 = arrc;
        int n2 = 0;
        while (n > n2) {
            int n3 = n2++;
            arrc2[n3] = (char)(arrc2[n3] ^ (n3 % 5 == 0 ? ' ' : (n3 % 5 == 1 ? (char)'\u0012' : (n3 % 5 == 2 ? '\u006b' : (n3 % 5 == 3 ? 'S' : 'o')))));
        }
        return new String(arrc2).intern();
    }

}
