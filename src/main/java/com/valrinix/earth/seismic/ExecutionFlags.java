/*
 * Holds the settings for a seismic fit and turns them into a weighted set of objective terms for a
 * SeismicSection. The constructor derives two lists of row pairs from the alpha and beta weights
 * and parses the block items. buildObjectives then fills parallel arrays of terms, labels and
 * scales, and assigns each label and scale before returning. The three fixed terms come first,
 * then the optional block and spline terms, then one term per active pair. The static label table
 * and the property order check are set up once when the class loads.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.LabeledFunction;
import com.valrinix.util.math.vector.FixedPadFilter;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

/**
 *  配置类，用于构建拟合的目标函数。
 */
public class ExecutionFlags {
    public static boolean enabled;
    public static boolean singleIteration;
    public static boolean advanced;
    public static boolean advancedEnabled;
    public static boolean largeLayout;
    public static boolean loopBreakFlag;
    public static boolean singleStep;
    public static boolean singlePass;
    public static boolean extendedSettings;

    /**
     * Set from a JVM system property when the class loads; Boolean.getBoolean gives true only when
     * that property equals "true", ignoring case.
     */
    public static final boolean debugEnabled;

    public static final boolean traceEnabled;

    //非零时提前结束循环。
    public static boolean shortCircuit;

    //迭代次数。
    private final int iterations;
    //标签。
    private static String[] labels;

    //表示弹性属性的数组。
    private static final ElasticProperty[] properties;

    //静态初始化，并校验属性顺序。
    static {
        // Each label goes through toChars and then decodeString; objective labels index this table
        // by position.
        labels = new String[] {
                decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars(""))
        };
        debugEnabled = Boolean.getBoolean(decodeString(toChars("")));
        traceEnabled = Boolean.getBoolean(decodeString(toChars("")));

        //属性，记录了弹性属性的定义的顺序。
        properties = new ElasticProperty[] {
                ElasticProperty.PIMP, ElasticProperty.SIMP,
                ElasticProperty.RHO
        };
        //验证顺序的一致性。
        for (int i = 0; i < 3; i++) {
            // Fails class loading if the enum order changes, since defaultsFor and scaleOf index
            // rows and limits by ordinal.
            if(i != properties[i].ordinal()) {
                throw new IllegalStateException(decodeString(toChars("")));
            }
        }
        for (int i = 0; i < 3; i++) {
            if(i != properties[i].ordinal()) {
                throw new IllegalStateException(decodeString(toChars("")));
            }
        }
    }

    //返回默认配置。
    public static ExecutionFlags defaults() {
        // Delegates to SeismicDefaults, which builds a fully populated instance.
        return SeismicDefaults.createDefaultConfig();
    }

    private final boolean flag;
    //权重。
    private final double weight;
    //是否根据初始值计算目标函数的缩放。
    private final boolean clipFlag;
    private final double scale;
    private final double[] scales;
    private final double[] limits;
    private final double[] alphas;
    private final double[] betas;

    //是否规范化。
    private final boolean normalize;

    private final boolean strict;

    private final int order;

    private final boolean verbose;

    /**
     * Raw list of block items, parsed into blocks by BlockTask.parseAll.
     */
    private List items;
    //掩码。
    private double[] mask;

    /**
     * Each entry is {first row, second row, index into betas}, for pairs whose beta is positive.
     */
    private int[][] pairsB;

    /**
     * Each entry is {first row, second row, index into alphas}, for pairs whose alpha is positive.
     */
    private int[][] pairsA;
    private final BlockTask[] blocks;

    /**
     * Turns a percentage in scales[0] into a factor; scales[0] of 50 multiplies the default 4000
     * by 0.5, giving 2000.
     */
    private static final double scaleA = 1e-2;
    private static final double scaleB = 1e-2;
    private static final double scaleC = 1e-2;

    /**
     *  SEISMIC拟合程序的配置类的构造函数。
     */
    public ExecutionFlags(boolean strict, double scale, double[] scales, double[] limits,
                          double[] mask, boolean clipFlag, List items,
                          double start, double end, double weight, boolean normalize, boolean verbose, int iterations, int order, boolean flag, double[] alphas, double[] betas)
    {
        // alphas and betas must be assigned before buildPairsA and buildPairsB, which read them;
        // the arrays are stored as passed, not copied.
        this.strict = strict;
        this.scale = scale;
        this.scales = scales;
        this.limits = limits;
        this.mask = mask;
        this.clipFlag = clipFlag;
        this.weight = weight;
        this.iterations = iterations;
        this.order = order;
        this.items = items;
        this.alphas = alphas;
        buildPairsA();
        this.betas = betas;
        buildPairsB();
        this.blocks = BlockTask.parseAll(items, start, end);
        this.normalize = normalize;
        this.verbose = verbose;
        this.flag = flag;
    }

    /**
     *  创建objective放在一个LabeledFunction数组。
     *
     * @return the labeled function[]
     */
    public LabeledFunction[] buildObjectives(SeismicSection section)
    {
        // A snapshot of the static shortCircuit flag taken once, so every branch below sees the
        // same value.
        boolean bl = shortCircuit;
        int n = section.columns;
        boolean[] arrbl = section.nullRows;
        int n2 = 3;
        n2 = this.hasWeight() ? n2 + 1 : n2;
        // Array size is 3 fixed terms, plus 1 when weight is positive, plus 1 when there are
        // blocks, plus one per active pair; weight 0.5, no blocks, two positive alphas and no
        // positive betas give 6.
        n2 = (this.blocks.length != 0 ? n2 + 1 : n2) + this.countPairsA() + this.countPairsB();
        LabeledFunction[] arrlabeledFunction = new LabeledFunction[n2];
        String [] arrs = new String[n2];
        double[] arrd = new double[n2];
        int n3 = 0;
        FixedPadFilter fixedPadFilter = section.getGridX();
        HeaderHolder filteredResidualTerm = new HeaderHolder(fixedPadFilter.order, fixedPadFilter.warpedCutoff, false, n, arrbl, section.getData());
        double d;
        // With clipFlag set, the scale is the reciprocal of the term's value on the raw traces, so
        // each term starts near 1; an initial value of 0.02 gives a scale of 50.
        if (clipFlag) {
            d = 1.0 / filteredResidualTerm.rawValue(section.getRawTraces());
            if (bl ) {
                Memento.counter++;
                d = 4000.0;
            }
        } else {
            d = 4000.0;
        }
        // The scales index follows the term's position, so scales[0], [1] and [2] adjust only the
        // three fixed terms, and a shorter array leaves the later ones unadjusted.
        if (this.scales != null && n3 < this.scales.length) {
            d *= this.scales[n3] * scaleA;
        }
        arrlabeledFunction[n3] = filteredResidualTerm;
        arrd[n3] = d;
        arrs[n3] = labels[0];
        ++n3;
        // Second filtered residual, built from the Y filter with the boolean argument set to true.
        fixedPadFilter = section.getGridY();
        filteredResidualTerm = new HeaderHolder(fixedPadFilter.order, fixedPadFilter.warpedCutoff, true, n, arrbl, section.getData());

        if (clipFlag) {
            d = 1.0 / filteredResidualTerm.rawValue(section.getRawTraces());
            if (bl ) {
                d = 1.0 / 3.0;
            }
        } else {
            d = 1.0 / 3.0;
        }
        if (this.scales != null && n3 < this.scales.length) {
            d *= this.scales[n3] * scaleB;
        }
        arrlabeledFunction[n3] = filteredResidualTerm;
        arrd[n3] = d;
        arrs[n3] = labels[1];
        ++n3;
        // Wavelet columns with leading and trailing zeros removed; inversionTerm passes them
        // untrimmed.
        double[][] arrd2 = trimZeros(section);
        int[] arrn = section.getWindow();
        double[][] arrd3 = ((SeismicGrid)section.getWavelets()[0]).columnRanges(arrn[0], arrn[1]);
        // The mask, when present, goes through VectorMath.pNorm with 0.01 before use; a null mask
        // stays null.
        SeismicInversion seismicInversion = new SeismicInversion(this.mask == null ? null : VectorMath.pNorm(this.mask, 0.01d), n, arrbl, section.getAuxValues(), arrd2, arrd3, section.getOffsets(), section.getTraces());
        if (this.clipFlag) {
            d = 1.0 / seismicInversion.value(section.getRawTraces());
            if (bl ) {
                d = 3.0;
            }
        } else {
            d = 3.0;
        }
        if (this.scales != null && n3 < this.scales.length) {
            d *= this.scales[n3] * scaleC;
        }
        arrlabeledFunction[n3] = seismicInversion;
        arrd[n3] = d;
        arrs[n3] = labels[2];
        ++n3;
        if (this.blocks.length != 0) {
            int n5 = this.blocks.length;
            arrs[n3] = labels[3];
            arrd[n3] = 1.0;
            // The block term always gets scale 1.0, whatever clipFlag and scales hold.
            arrlabeledFunction[n3] = new SeismicObjective(this.blocks, n5, n, arrbl, this.flag);
            ++n3;
        }
        if (this.hasWeight()) {
            arrs[n3] = labels[4];
            // The spline energy term is scaled by a tenth of the weight; a weight of 2 gives 0.2.
            arrd[n3] = 0.1 * this.getWeight();
            arrlabeledFunction[n3] = new SplineEnergy(section.getSpec(), n, arrbl, null);
            ++n3;
        }
        for (int i = 0; i < this.countPairsA(); ++i) {
            arrs[n3] = this.labelA(i);
            // An alpha of 0.2 gives this correlation term a scale of 0.025 * 0.2 = 0.005.
            arrd[n3] = 0.025 * this.alphaValue(i);
            arrlabeledFunction[n3] = this.correlationAt(section, i);
            ++n3;
            if (bl) break;
        }
        for (int i = 0; i < this.countPairsB(); ++i) {
            arrs[n3] = this.labelB(i);
            // A beta of 0.002 gives this difference term a scale of 1e3 * 0.002 = 2.
            arrd[n3] = 1e3 * this.betaValue(i);
            arrlabeledFunction[n3] = this.differenceAt(section, i);
            ++n3;
            if (bl) break;
        }
        // Labels and scales are applied last, after every slot has been filled.
        for (int i = 0; i < arrlabeledFunction.length; ++i) {
            arrlabeledFunction[i].setLabel(arrs[i]);
            arrlabeledFunction[i].setScale(arrd[i]);
            if (bl) break;
        }
        return arrlabeledFunction;
    }

    private double alphaValue(int n) {
        // Looks up the weight through the third field of the pair, not the loop position; with
        // alphas {0.3, 0, 0.2}, entry 1 is {1, 2, 2} and reads alphas[2].
        return this.alphas[this.pairsA[n][2]];
    }

    private String labelA(int n) {
        int n2 = this.pairsA[n][0];
        int n3 = this.pairsA[n][1];
        String[] arrstring = new String[]{"", "", ""};
        // The label wraps entries for the pair's two row indices between labels[6] and labels[5];
        // labelB does the same with labels[8] and labels[7].
        return labels[6] + arrstring[n2] + "" + arrstring[n3] + labels[5];
    }

    /**
     * Checks the three row pairs (0,1), (0,2), (1,2) in a fixed order; alphas {0.3, 0, 0.2} keep
     * only (0,1) and (1,2).
     */
    private void buildPairsA() {
        ArrayList<int[]> arrayList = new ArrayList<int[]>();
        if (this.alphas[0] > 0.0) {
            arrayList.add(new int[]{0, 1, 0});
        }
        if (this.alphas[1] > 0.0) {
            arrayList.add(new int[]{0, 2, 1});
        }
        if (this.alphas[2] > 0.0) {
            arrayList.add(new int[]{1, 2, 2});
        }
        this.pairsA = arrayList.toArray(new int[arrayList.size()][]);
    }

    private LabeledFunction correlationAt(SeismicSection seismicSection, int n)
    {
        int n2 = this.pairsA[n][0];
        int n3 = this.pairsA[n][1];
        double[][] arrd = seismicSection.getData();
        // The term receives the two data rows directly, with their indices, so it reads the
        // section's arrays rather than copies.
        double[] arrd2 = arrd[n2];
        double[] arrd3 = arrd[n3];
        return new ApplyAction2(arrd2, arrd3, n2, n3);
    }

    private int countPairsA() {
        return this.pairsA.length;
    }

    private double betaValue(int n) {
        return this.betas[this.pairsB[n][2]];
    }

    private String labelB(int n) {
        int n2 = this.pairsB[n][0];
        int n3 = this.pairsB[n][1];
        String[] arrstring = new String[]{"", "", ""};
        return labels[8] + arrstring[n2] + "" + arrstring[n3] + labels[7];
    }

    /**
     * Same pair scheme as buildPairsA, driven by betas; every beta at or below zero yields an
     * empty array and no difference terms.
     */
    private void buildPairsB() {
        ArrayList<int[]> arrayList = new ArrayList<int[]>();
        if (this.betas[0] > 0.0) {
            arrayList.add(new int[]{0, 1, 0});
        }
        if (this.betas[1] > 0.0) {
            arrayList.add(new int[]{0, 2, 1});
        }
        if (this.betas[2] > 0.0) {
            arrayList.add(new int[]{1, 2, 2});
        }
        this.pairsB = arrayList.toArray(new int[arrayList.size()][]);
    }

    /**
     *  拟合误差类型B。
     */
    private LabeledFunction differenceAt(SeismicSection seismicSection, int n) {
        int n2 = this.pairsB[n][0];
        int n3 = this.pairsB[n][1];
        double[][] arrd = seismicSection.getData();
        double[] arrd2 = arrd[n2];
        double[] arrd3 = arrd[n3];
        return new DifferenceObjective(arrd2, arrd3, n2, n3);
    }

    private int countPairsB() {
        return this.pairsB.length;
    }

    private boolean hasWeight() {

        // A weight of zero or less turns the spline energy term off.
        return this.getWeight() > 0.0;
    }

    public double getWeight() {
        return this.weight;
    }

    // 获取弹性属性的中值。
    public double[] defaultsFor(SeismicSection seismicSection) {
        // Counts rows not flagged in nullRows to size the result.
        int n = 0;
        boolean[] arrbl = seismicSection.nullRows;
        for (int i = 0; i < 3; ++i) {
            n = arrbl[i] ? n : ++n;
            if (shortCircuit) break;
        }
        double[] arrd = new double[n];
        for (int i = 0; i < 3; ++i) {
            if (!arrbl[i]) {
                // Each value is the property's median scaled by its limit percentage; a limit of
                // 80 gives 0.8 times the median.
                arrd[i] = properties[i].getMedian() * this.scaleOf(properties[i]);
            }
            if (shortCircuit) break;
        }
        return arrd;
    }

    private double scaleOf(ElasticProperty elasticProperty) {

        // A null limits array gives 100 percent, a factor of 1.0; otherwise the entry at the
        // property's ordinal is divided by 100.
        return (this.limits == null ? 100.0 : this.limits[elasticProperty.ordinal()]) * 0.01;

    }

    public FixedPadFilter filterAt(double d) {
        // The cutoff is 0.5 / (d * 0.001); d = 4 gives 125, and the scale field is passed as the
        // second argument.
        return FixedPadFilter.highPass(0.5 / (d * 0.001), this.scale);
    }

    public int getOrder() {
        return this.order;
    }

    public double powerOf() {
        return MathUtil.powTenth(0.1, this.order);
    }

    public boolean isNormalize() {
        return this.normalize;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public boolean isStrict() {
        return this.strict;
    }

    public boolean isFlagged() {
        return this.flag;
    }

    public ClipRangeMap clipRanges() {
        return new ClipRangeMap(this.blocks);
    }

    /** clipRanges(), as a data set's description reads them. */
    public ClipRangeMap getClipRange() {
        // Builds a new ClipRangeMap from the parsed blocks on each call.
        return clipRanges();
    }

    public float getScale() {
        return (float) this.scale;
    }

    public float getScale0() {
        // Narrows to float; throws if scales is null.
        return (float)this.scales[0];
    }

    public float getScale1() {
        return (float)this.scales[1];
    }

    public float getScale2() {
        return (float)this.scales[2];
    }

    public float getLimit2() {
        return (float)this.limits[2];
    }

    public float getLimit1() {
        return (float)this.limits[1];
    }

    public float getLimit0() {
        return (float) this.limits[0];
    }

    public double[] getMask() {
        return this.mask;
    }

    public void setMask(double[] arrd) {
        this.mask = arrd;
    }

    public boolean isRobust() {
        return this.clipFlag;
    }

    public int getIterations() {
        return this.iterations;
    }

    public double[] getScales() {
        return this.scales;
    }

    public double[] getLimits() {
        return this.limits;
    }

    public List getItems() {
        return this.items;
    }

    // 去除首尾的零值
    public double[][] trimZeros(SeismicSection seismicSection) {

        // One array per wavelet column, computed from the section's sample interval and start
        // offset.
        double arrd[][] = ((SeismicGrid)seismicSection.getWavelets()[0]).computeColumns(seismicSection.getSampleInterval(), seismicSection.getStartOffset());
        for (int i = 0; i < arrd.length; ++i) {
            int n = arrd[i].length;
            int n2 = 0;
            int n3 = n;
            // Counts leading zeros; with shortCircuit set, each loop stops after its first pass.
            for (int j = 0; j < n && (arrd[i][j] == 0.0 || shortCircuit); ++j) {
                ++n2;
                if (shortCircuit) break;
            }
            // Counts back over trailing zeros from the end; n3 becomes the exclusive end index.
            for (int j = n - 1; j > -1 && (arrd[i][j] == 0.0 || shortCircuit); --j) {
                --n3;
                if (shortCircuit) break;
            }
            // Copies only when something was trimmed; [0, 0, 3, 5, 0] gives n2 = 2 and n3 = 4, so
            // the column becomes [3, 5].
            if (n3 - n2 < n) {
                double[] arrd2 = new double[n3 - n2];
                for (int j = 0; j < n3 - n2; ++j) {
                    arrd2[j] = arrd[i][j + n2];
                    if (shortCircuit) break;
                }
                arrd[i] = arrd2;
            }
            if (shortCircuit) break;
        }
        return arrd;
    }

    // 滤波残差。
    public HeaderHolder filteredTerm(SeismicSection seismicSection, boolean bl, double[] arrd) {
        FixedPadFilter fixedPadFilter = seismicSection.getGridX();
        // Builds the same term as the first slot of buildObjectives, with the boolean choosing the
        // variant and the array passed as an extra argument.
        HeaderHolder filteredResidualTerm = new HeaderHolder(fixedPadFilter.order, fixedPadFilter.warpedCutoff, bl, seismicSection.columns, seismicSection.nullRows, seismicSection.getData(), arrd);
        return filteredResidualTerm;
    }


    public SeismicInversion inversionTerm(SeismicSection seismicSection, double[] arrd) {
        // Unlike buildObjectives, the wavelet columns are used untrimmed and the extra array goes
        // to the last constructor argument.
        double[][] arrd2 = ((SeismicGrid)seismicSection.getWavelets()[0]).computeColumns(seismicSection.getSampleInterval(), seismicSection.getStartOffset());
        int[] arrn = seismicSection.getWindow();
        double[][] arrd3 = ((SeismicGrid)seismicSection.getWavelets()[0]).columnRanges(arrn[0], arrn[1]);
        SeismicInversion seismicInversion = new SeismicInversion(this.mask == null ? null : VectorMath.pNorm(this.mask, 0.01d), seismicSection.columns, seismicSection.nullRows, seismicSection.getAuxValues(), arrd2, arrd3, seismicSection.getOffsets(), seismicSection.getTraces(), arrd);

        return seismicInversion;
    }

    public double getAlpha0() {
        return this.alphas[0];
    }

    public double getAlpha1() {
        return this.alphas[1];
    }

    public double getAlpha2() {
        return this.alphas[2];
    }

    public double getBeta0() {
        return this.betas[0];
    }

    public double getBeta1() {
        return this.betas[1];
    }

    public double getBeta2() {
        return this.betas[2];
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character input is changed, by XOR with a fixed key; other lengths pass
        // through as is.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 51);
        }
        return chars;
    }

    private static String decodeString(char[] text) {
        for (int i = 0, n = text.length; i < n; i++) {
            int badness = 0;
            // The XOR key cycles through five values by position, so characters five places apart
            // share a key.
            switch(i % 5) {
                case 0:
                    badness = 86;
                    break;
                case 1:
                    badness = 114;
                    break;
                case 2:
                    badness = 44;
                    break;
                case 3:
                    badness = 12;
                    break;
                default:
                    badness = 51;
            }
            text[i] = (char) (text[i] ^ badness);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(text).intern();
    }
}
